/*
 * Runs a camera screen that takes a picture, saves it as a PNG under the app's files directory and
 * opens ScanFromFileActivity with that file's URI; other buttons open the file picker screen and
 * the scan history. Zoom is kept in step across the CameraView (0.0 to 1.0), the seek bar (0 to
 * 100) and the plus and minus buttons, which move it by 0.10. The camera opens only once CAMERA
 * permission is confirmed, either in the permission callback or in onResume, and it is closed in
 * onPause and destroyed in onDestroy. Unless the launching intent reports an ad already shown, an
 * exit interstitial is loaded, and back press shows it instead of finishing.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseApplication;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.PermissionsHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.file.ScanFromFileActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

import java.io.File;
import java.util.UUID;

public class ScanTranslateActivity extends BaseActivity {

    /**
     * Only these permissions are requested and checked; the request code below matches the
     * callback in onRequestPermissionsResult to this request.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA};
    final int PERMISSION_REQUEST_CODE = 101;
    private CameraView cameraView;
    private ImageView imageViewScanFromFile, imageViewCamera, imageViewFlash, imageViewHistory, buttonIncreaseZoom, buttonDecreaseZoom;
    private SeekBar seekBarZoom;
    /**
     * Upper bound for increaseZoom; it stays 0 until initZoomSeekBar runs after permission is
     * confirmed.
     */
    private float maxZoom = 0f;
    /**
     * Step in seek bar units, so one button press moves the CameraView zoom by 10 / 100.0 = 0.10.
     */
    int zoomStep = 10;
    /**
     * When true, the exit interstitial is neither loaded in onCreate nor shown in onBackPressed.
     */
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_translate);

        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        // Counts every creation of this screen in an application-wide static field.
        BaseApplication.SCAN_TRANSLATE_SCREEN_VIEW_COUNTER++;

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "YOUR_BOTTOM_BANNER_AD_UNIT_ID");
        if(!adShown) {
            loadInterstitialAd("YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID");
        }

        cameraView = findViewById(R.id.cameraView);
        imageViewScanFromFile = findViewById(R.id.image_view_scan_from_file);
        imageViewCamera = findViewById(R.id.image_view_camera);
        imageViewFlash = findViewById(R.id.image_view_flash);
        imageViewHistory = findViewById(R.id.image_view_history);
        seekBarZoom = findViewById(R.id.seek_bar_zoom);
        buttonIncreaseZoom = findViewById(R.id.button_increase_zoom);
        buttonDecreaseZoom = findViewById(R.id.button_decrease_zoom);

        // All listeners are attached before permission is requested, so they are in place when the
        // camera later opens in onResume or the permission callback.
        initScanner();
        initHistoryButton();
        initFlashButton();
        initCameraButton();
        handleScanFromFileClicked();
        handleZoomChanged();
        handleDecreaseZoomClicked();
        handleIncreaseZoomClicked();
        // The outcome arrives asynchronously in onRequestPermissionsResult; the camera is not
        // opened here.
        requestPermissions();
    }

    private void initScanner() {
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);

                // A random UUID name gives each capture its own file, so earlier captures are not
                // overwritten.
                File file = new File(
                        getFilesDir(),
                                File.separator.concat(UUID.randomUUID().toString()).concat(".png"));

                // Saving runs asynchronously, so navigation happens in the callback rather than
                // right after takePicture.
                result.toFile(file, new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File file) {
                        // Navigate to the scan from file screen with the captured picture; a
                        // picture that could not be saved leaves the camera open to try again.
                        if (file != null) {
                            navigateToScanFromFileScreen(Uri.fromFile(file).toString());
                        }
                    }
                });
            }

            @Override
            public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
                super.onZoomChanged(newValue, bounds, fingers);
                // Keeps the bar in step with pinch zoom, mapping the 0.0 to 1.0 zoom to 0 to 100,
                // for example 0.35 becomes 35.
                seekBarZoom.setProgress((int)(newValue * 100));
            }
        });
    }

    private void initZoomSeekBar() {
        // Fixes the mapping used everywhere else: bar progress p means CameraView zoom p / 100.0.
        // Progress goes back to 0 each time this runs, including every onResume.
        maxZoom = 1.0f;
        seekBarZoom.setMax(100);
        seekBarZoom.setProgress(0);
    }

    private void initHistoryButton() {
        imageViewHistory.setOnClickListener(view -> {
            startActivity(new Intent(this, ScannedHistoryActivity.class));
        });
    }

    private void initFlashButton() {
        imageViewFlash.setOnClickListener(view -> {
            toggleFlash();
        });

        // The button's activated state is the only record of whether the torch is on; toggleFlash
        // reads it back.
        imageViewFlash.setActivated(false);
    }

    private void initCameraButton() {
        imageViewCamera.setOnClickListener(view -> {
            cameraView.takePicture();
        });
    }

    private void handleScanFromFileClicked() {
        imageViewScanFromFile.setOnClickListener(view -> {
            navigateToScanFromFileScreen();
        });
    }

    private void handleZoomChanged() {
        seekBarZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code (from onZoomChanged and the plus and minus buttons) are
                // ignored here, so zoom is not set a second time with a value rounded to a whole
                // percent.
                if(fromUser) {
                    cameraView.setZoom((float) (progress / 100.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void handleDecreaseZoomClicked() {
        buttonDecreaseZoom.setOnClickListener(view -> {
            decreaseZoom();
        });
    }

    private void handleIncreaseZoomClicked() {
        buttonIncreaseZoom.setOnClickListener(view -> {
            increaseZoom();
        });
    }

    private void decreaseZoom() {
        // Steps down by 0.10 without going below 0, for example 0.25 gives 0.15, while 0.05 is not
        // above 0.10 and gives 0.
        float currentZoom = cameraView.getZoom(),
                updatedZoom = currentZoom > zoomStep / 100.0 ? (currentZoom - (float) (zoomStep / 100.0)) : 0 ;
        cameraView.setZoom(updatedZoom);
        seekBarZoom.setProgress((int) (updatedZoom * 100));
    }

    private void increaseZoom() {
        // Steps up by 0.10 and clamps to maxZoom, for example with maxZoom 1.0, 0.85 gives 0.95,
        // while 0.95 is not below 0.90 and gives 1.0.
        float currentZoom = cameraView.getZoom(),
                updatedZoom = currentZoom < (maxZoom - zoomStep / 100.0) ? (currentZoom + (float) (zoomStep / 100.0)) : maxZoom;
        cameraView.setZoom(updatedZoom);
        seekBarZoom.setProgress((int) (updatedZoom * 100));
    }

    private void toggleFlash() {
        // The state is flipped first and then read back, so the branch applies the new state;
        // TORCH keeps the light on all the time, not only during capture.
        imageViewFlash.setActivated(!imageViewFlash.isActivated());

        if(imageViewFlash.isActivated()) {
            cameraView.setFlash(Flash.TORCH);
        } else {
            cameraView.setFlash(Flash.OFF);
        }
    }

    private void requestPermissions() {
        PermissionsHelper.requestNotGrantedPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    private boolean areAllPermissionsGranted() {
        return PermissionsHelper.areAllPermissionsGranted(this, PERMISSIONS);
    }

    private boolean areAllPermissionsGranted(@NonNull int[] grantedPermissionResults) {
        return PermissionsHelper.areAllPermissionsGranted(grantedPermissionResults);
    }

    private void navigateToScanFromFileScreen() {
        startActivity(new Intent(this, ScanFromFileActivity.class));
    }

    private void navigateToScanFromFileScreen(String capturedImage) {
        Intent intent = new Intent(this, ScanFromFileActivity.class);
        intent.putExtra("CAPTURED_IMAGE_URI_KEY", capturedImage);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The camera opens only when this request's results are all granted; a denial leaves it
        // closed until a later onResume finds the permission granted.
        if (requestCode == PERMISSION_REQUEST_CODE && areAllPermissionsGranted(grantResults)) {
            initZoomSeekBar();
            // The camera may already be open from onResume, so it is opened only if it is not.
            if(!cameraView.isOpened()) {
                cameraView.open();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers returning to the screen after permission was granted; on first launch, before the
        // user answers, this check fails and the permission callback opens the camera instead.
        if(areAllPermissionsGranted()) {
            initZoomSeekBar();
            if (cameraView != null && !cameraView.isOpened()) {
                cameraView.open();
            }
        }
    }

    @Override
    protected void onPause() {
        if (cameraView != null) {
            // The camera is released while the screen is not visible and reopened in onResume.
            cameraView.close();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cameraView != null) {
            cameraView.destroy();
        }
    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown only if one has finished loading; in that case the method
        // returns and the screen stays open.
        if(!adShown) {
            InterstitialAd exitIntAd = getInterstitialAd();
            if (exitIntAd != null) {
                exitIntAd.show(this);
                return;
            }
        }

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same ad-then-exit path as back, and the item is
        // reported as handled in both branches.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

}
