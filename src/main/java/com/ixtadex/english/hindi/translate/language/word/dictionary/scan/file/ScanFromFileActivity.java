/*
 * Loads one image into a crop view, runs text recognition on the cropped area, and saves the
 * result to scan history before opening the result screen. The image comes from a captured-image
 * URI extra if one is present, otherwise from a shared or viewed image intent, and otherwise from
 * the gallery picker. Each finished load, each rotation and each settled touch on the crop frame
 * crops the image again and recognizes text with the Devanagari model. The newest result is kept
 * in lastScanResult and enables the scan button. Pressing it resolves a storage path, converts the
 * result to a Scanned record and writes it to the database. It then shows an interstitial ad if
 * one is loaded, and finally opens ScannedResultActivity and finishes.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.file;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.mlkit.vision.text.Text;
import com.isseiaoki.simplecropview.CropImageView;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.ScannedHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.PermissionsHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.result.ScannedResultActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.BitmapParser;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.RecognitionLanguageModel;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.ScannedImageScanner;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.ScannedParser;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ScanFromFileActivity extends BaseActivity {

    /**
     * Requested only when loading the image throws a SecurityException.
     */
    String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * The two picker codes differ only on cancel: cancelling the first pick closes the screen,
     * while cancelling a change-image pick keeps the current image.
     */
    private final int CHOOSE_FILE_REQUEST_CODE = 101;
    private final int CHOOSE_FILE_AGAIN_REQUEST_CODE = 102;
    private final int PERMISSIONS_REQUEST_CODE = 103;

    /**
     * Last cropped bitmap; it is written to storage on save when no captured URI is used.
     */
    private Bitmap imageBitmap;
    /**
     * True only when the screen was opened with a captured-image URI; it selects that URI's path
     * on save.
     */
    private boolean isCaptured;
    /**
     * imageUri is the image currently loaded and is loaded again after storage permission is
     * granted.
     */
    private Uri imageUri,capturedImageUri;
    /**
     * Null while a scan is running or after it failed; saving does nothing while it is null.
     */
    private Text lastScanResult;

    private Toolbar toolbar;
    private MyCropImageView cropImageView;
    private Button buttonScan;
    private ProgressBar progressBarLoading;

    /**
     * disposable holds the touch subscription and image loads; scanDisposable holds only the
     * current crop-and-recognize chain, so it can be cleared on each new scan.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final CompositeDisposable scanDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_from_file);

        String sCapturedImageUri = getIntent().getStringExtra("CAPTURED_IMAGE_URI_KEY");

        if (!Utils.isNullOrEmpty(sCapturedImageUri))
            capturedImageUri = Uri.parse(sCapturedImageUri);

        toolbar = findViewById(R.id.toolbar);
        cropImageView = findViewById(R.id.crop_image_view);
        buttonScan = findViewById(R.id.button_scan);
        progressBarLoading = findViewById(R.id.progress_bar_loading);

        handleToolbarBackPressed();
        handleToolbarMenuItemClicked();
        handleImageCropAreaChanged();
        handleScanButtonClicked();
        loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",false);

        // Source precedence: the captured URI first, then a share or view intent, then the picker.
        if (capturedImageUri != null) {
            isCaptured = true;
            showImage(capturedImageUri);
        }
        else if (!showImageFromIntent())
            startChooseImageActivity(savedInstanceState);
    }

    private boolean showImageFromIntent() {
        Uri data = null;

        // A share intent carries the image in EXTRA_STREAM, while a view intent carries it as the
        // intent data; both require an image/ MIME type.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)
                && getIntent().getType() != null && getIntent().getType().startsWith("image/"))
            data = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)
                && getIntent().getType() != null && getIntent().getType().startsWith("image/"))
            data = getIntent().getData();

        if (data == null)
            return false;

        showImage(data);

        return true;
    }

    private void startChooseImageActivity(Bundle savedInstanceState) {
        startChooseImageActivity(CHOOSE_FILE_REQUEST_CODE,savedInstanceState);
    }

    private void startChooseImageActivityAgain() {
        startChooseImageActivity(CHOOSE_FILE_AGAIN_REQUEST_CODE,null);
    }

    private void startChooseImageActivity(int requestCode,Bundle savedInstanceState) {
        // The picker opens only on a fresh start, not when the activity is recreated from saved
        // state. The change-image path passes null, so it always opens.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");

            // If no app handles the pick intent, nothing is launched and the screen stays without
            // an image.
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivityForResult(intent,requestCode);
        }
    }

    private void handleToolbarBackPressed() {
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void handleToolbarMenuItemClicked() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_change_image: startChooseImageActivityAgain(); break;
                // The crop output changes after a rotation, so recognition is run again. If no
                // drawable is loaded, MyCropImageView drops the rotation but the scan is still
                // started.
                case R.id.item_rotate_left: cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D); scanCroppedImage(); break;
                case R.id.item_rotate_right: cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D); scanCroppedImage(); break;
            }

            return true;
        });
    }

    private void handleImageCropAreaChanged() {
        // A scan starts only after a finger lift followed by 400 ms with no further lift. For
        // example, lifts 200 ms apart give one scan about 400 ms after the second lift. Debounce
        // delivers on another scheduler, so the result is moved back to the main thread.
        disposable.add(cropImageView.touches().filter(event -> event.getAction() == MotionEvent.ACTION_UP)
            .debounce(400,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> scanCroppedImage()));
    }

    private void handleScanButtonClicked() {
        buttonScan.setOnClickListener(view -> saveScanResult());
    }

    private void showImage(Uri uri) {
        imageUri = uri;

        // The image is decoded on the io scheduler. Success starts the first scan, and failure
        // goes either to a permission request or to an error dialog.
        disposable.add(cropImageView.load(uri).executeAsCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::scanCroppedImage,this::showErrorOrRequestPermissions));
    }

    private void showErrorOrRequestPermissions(Throwable error) {
        // A SecurityException here means read access was denied, so permission is requested;
        // onRequestPermissionsResult then reloads imageUri.
        if (error instanceof SecurityException)
            PermissionsHelper.requestPermissions(this,PERMISSIONS,PERMISSIONS_REQUEST_CODE);
        else
            showError(error);
    }

    private void showError(Throwable error) {
        DialogHelper.showErrorDialog(this,error,null);
    }

    private void scanCroppedImage() {
        showLoading(true);
        showScanButtonEnabled(false);
        // Disposing any running crop or recognition keeps an older result from overwriting the
        // newer one.
        scanDisposable.clear();
        // Cleared so that a save before the new result arrives is a no-op.
        lastScanResult = null;

        // The crop runs on the io scheduler; the bitmap overload and a failure continue on the
        // main thread.
        scanDisposable.add(cropImageView.cropAsSingle().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scanCroppedImage,error -> {
                    showLoading(false);
                    showError(error);
                }));
    }

    private void scanCroppedImage(Bitmap bitmap) {
        imageBitmap = bitmap;

        // The recognized result is cast to Text on the main thread. A null result disables the
        // button and shows an error instead of enabling saving.
        scanDisposable.add(ScannedImageScanner.parse(bitmap,imageUri, RecognitionLanguageModel.Devanagari)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                lastScanResult = (Text) result;

                if (lastScanResult != null)
                    showScanButtonEnabled(true);
                else {
                    showScanButtonEnabled(false);
                    showError(new Throwable("Couldn't extract text from image"));
                }

                showLoading(false);
            },error -> {
                showLoading(false);
                showError(error);
            }));
    }

    private void saveScanResult() {
        // A captured image reuses its own file path; otherwise the cropped bitmap is stored first
        // and BitmapParser reports the path asynchronously.
        if (isCaptured && capturedImageUri != null) {
            String sImageUri = capturedImageUri.getPath();
            parseScanResult(sImageUri);
        }
        else {
            BitmapParser.parseStoragePath(this, imageBitmap, new IActionListener<String>() {
                @Override
                public void onSuccess(String sImageUri) {
                    parseScanResult(sImageUri);
                }

                @Override
                public void onError(Throwable error) {
                    showError(error);
                }
            });
        }
    }

    private void parseScanResult(String sImageUri) {
        // The path is set on ScannedParser before the null check, so it is updated even when no
        // scan result exists.
        ScannedParser.setImageUri(sImageUri);

        if (lastScanResult == null)
            return;

        ScannedParser.parseResult(lastScanResult, new IActionListener<Scanned>() {
            @Override
            public void onSuccess(Scanned scannedResult) {
                // Loading is shown before the database write. On success it is never hidden,
                // because startNextActivity finishes this screen.
                showLoading(true);
                saveIntoDb(scannedResult);
            }

            @Override
            public void onError(Throwable error) {
                showLoading(false);
                showError(error);
            }
        });
    }

    private void saveIntoDb(Scanned scanned) {
        // Any exception from opening or writing the history table hides loading and shows it in a
        // dialog.
        try {
            ScannedHistoryTableAdapter adapter = new ScannedHistoryTableAdapter(this);
            // The returned record, not the argument, is what the result screen receives.
            Scanned savedScanned = adapter.saveIfNotPresent(scanned,true);

            navigateToScannedScreen(savedScanned);
        }
        catch (Exception ex) {
            showLoading(false);
            showError(ex);
        }
    }

    /**
     * The progress bar and the scan button are never visible together. INVISIBLE keeps the
     * button's layout space, while GONE removes the progress bar's.
     */
    private void showLoading(Boolean show) {
        if (show) {
            progressBarLoading.setVisibility(View.VISIBLE);
            buttonScan.setVisibility(View.INVISIBLE);
        }
        else {
            progressBarLoading.setVisibility(View.GONE);
            buttonScan.setVisibility(View.VISIBLE);
        }
    }

    private void showScanButtonEnabled(Boolean enable) {
        buttonScan.setEnabled(enable);
    }

    private void navigateToScannedScreen(Scanned scanned) {
        InterstitialAd interstitialAd = getInterstitialAd();

        // With a loaded ad, navigation waits for the ad to be dismissed or to fail. AD_SHOWN is
        // true only after a dismissal.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    startNextActivity(scanned,true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    startNextActivity(scanned,false);
                }
            });
            interstitialAd.show(this);
        }
        else
            startNextActivity(scanned,false);

    }

    private void startNextActivity(Scanned scanned,boolean isAdShown) {
        Intent intent = new Intent(this,ScannedResultActivity.class);
        // Scanned goes in as an intent extra, so it must be Parcelable or Serializable.
        intent.putExtra("SCANNED_RESULT_KEY",scanned);
        intent.putExtra("AD_SHOWN",isAdShown);

        startActivity(intent);

        // Finishing means back from the result screen does not return here.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Either picker code with RESULT_OK loads the chosen image. A non-OK result on the first
        // pick closes the screen because nothing is shown, and on a change-image pick it keeps the
        // current image.
        if ((requestCode == CHOOSE_FILE_REQUEST_CODE || requestCode == CHOOSE_FILE_AGAIN_REQUEST_CODE)
                && resultCode == RESULT_OK) {
            if (data != null)
                showImage(data.getData());
        }
        else if (requestCode == CHOOSE_FILE_REQUEST_CODE)
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        // Only a grant for this request reloads the image; any other outcome, including a denial,
        // closes the screen.
        if (requestCode == PERMISSIONS_REQUEST_CODE && PermissionsHelper.areAllPermissionsGranted(grantResults))
            showImage(imageUri);
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();

        // With a loaded ad, back shows the ad and does not finish here; otherwise the screen
        // closes.
        if (interstitialAd != null)
            interstitialAd.show(this);
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both containers are cleared so that no load, touch or scan callback reaches the
        // destroyed views.
        disposable.clear();
        scanDisposable.clear();
    }

}
