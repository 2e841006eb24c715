/*
 * Runs the scan-and-translate screens end to end under Robolectric's native graphics mode, so
 * pictures drawn by picture() carry real pixels for text recognition and language identification
 * to read. Screens are reached as the app reaches them: start() builds each activity from the
 * intent the previous screen started, next() waits for that intent past permission requests, and
 * idle() runs work posted to the main thread. Scans are saved and checked through
 * ScannedHistoryTableAdapter, whose database persists across tests, so the first test clears it.
 * One test swaps in PictureTakingCamera so the camera's capture callback receives a prepared JPEG.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.ScannedHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.ScanTranslateActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.ScannedHistoryActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.file.MyCropImageView;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.file.ScanFromFileActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.result.ScannedResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 15, scan and translate, run as its user runs it from the home tile: pictures the test draws
 * with known text (real pixels under the native graphics mode) are read by the text recognition
 * stand-in (tesseract-ocr) and the language identification stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    /**
     * The two lines drawn into most pictures; the Hindi one lets tests tell which script a scan
     * read.
     */
    private static final String ENGLISH = "Good morning my friend", HINDI = "नमस्ते दुनिया";

    /**
     * The application context backs the package manager, the database adapter and the picture
     * files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPictureIsCroppedReadSavedShownFavouritedListedAndDeleted() throws Exception {
        // A new user's empty scan history (the database helper outlives each test).
        adapter().deleteAllHistory(true);
        // A gallery app on the device answers the app's pick request with the picture.
        ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Pick");
        // The filter makes the app's ACTION_PICK request for images resolve to the gallery
        // activity registered below.
        IntentFilter picks = new IntentFilter(Intent.ACTION_PICK);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addDataType("image/*");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(gallery, picks);

        ScanTranslateActivity camera = openCameraScreen();
        camera.findViewById(R.id.image_view_scan_from_file).performClick();
        // The from-file screen starts its pick as soon as it opens.
        ScanFromFileActivity fromFile = start(ScanFromFileActivity.class, next(camera)).get();
        Intent pick = shadowOf(fromFile).getNextStartedActivity();
        assertEquals(gallery, context.getPackageManager().resolveActivity(pick, 0).activityInfo.getComponentName());
        // The gallery's answer is the URI of a file holding both lines, 900×300 pixels.
        shadowOf(fromFile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(pictureFile("picked.png", ENGLISH, HINDI)));
        Button scan = fromFile.findViewById(R.id.button_scan);
        // The button enables once the first read of the picture ends.
        AppLauncher.await(scan::isEnabled);

        // Dragging the frame's bottom-left corner up to the middle crops the Hindi line off;
        // lifting the finger reads the crop again.
        MyCropImageView crop = fromFile.findViewById(R.id.crop_image_view);
        // Two bitmap points: the picture's bottom-left corner (0, 300) and the target (0, 150),
        // its left edge halfway down; mapPoints turns both into view coordinates for the touch
        // events.
        float[] corner = {0, 300, 0, 150};
        crop.getImageMatrix().mapPoints(corner);
        // All three events share one timestamp.
        long now = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, corner[2], corner[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corner[2], corner[3], 0));
        // The button disables while the crop is read again, then enables; waiting for both keeps
        // the test from scanning the old read.
        AppLauncher.await(() -> !scan.isEnabled());
        AppLauncher.await(scan::isEnabled);

        scan.performClick();
        Intent shown = next(fromFile);
        // Scan finishes this screen and starts the result one.
        assertTrue(fromFile.isFinishing());
        Scanned scanned = (Scanned) shown.getSerializableExtra("SCANNED_RESULT_KEY");
        // Only the English line survives the crop.
        assertEquals(ENGLISH, scanned.getText());
        assertEquals("en", scanned.getTextLanguage());
        Scanned saved = adapter().getScannedById(String.valueOf(scanned.getId()), true);
        assertEquals(ENGLISH, saved.getText());
        assertEquals("en", saved.getTextLanguage());
        // The saved image is the crop: 150 pixels high, half of the 300-pixel picture.
        assertEquals(150, BitmapFactory.decodeFile(saved.getImageUri()).getHeight());

        ScannedResultActivity result = start(ScannedResultActivity.class, shown).get();
        assertEquals(ENGLISH, AppLauncher.text(result, R.id.edit_view_result));
        // The result screen copies the text on opening and reports it in a toast.
        assertEquals(ENGLISH, AppLauncher.clipboardText(context));
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.btn_photo).performClick();
        // The photo button swaps the text view for the picture.
        assertEquals(View.VISIBLE, result.findViewById(R.id.image_view_photo).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.scrollview).getVisibility());
        Menu menu = ((Toolbar) result.findViewById(R.id.toolbar)).getMenu();
        // Translate hands the scanned text to the translator screen.
        menu.performIdentifierAction(R.id.item_translate, 0);
        Intent translate = next(result);
        assertEquals(TranslatorActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals(ENGLISH, translate.getStringExtra("TEXT_TO_TRANSLATE"));
        menu.performIdentifierAction(R.id.item_add_to_favorites, 0);
        // The favourite flag is written straight to the database.
        assertTrue(adapter().getScannedById(String.valueOf(scanned.getId()), true).isFavorite());

        // Three earlier scans; a long press deletes one of them after asking.
        String[] earlier = {"Please drink clean water every morning", "The train leaves at noon", "Books are on the shelf"};
        for (String text : earlier) {
            Scanned other = new Scanned();
            other.setText(text);
            other.setTextLanguage("en");
            other.setImageUri(saved.getImageUri());
            // Dated one millisecond before the first scan and sharing its picture.
            other.setDate(saved.getDate() - 1);
            // Stored only if an equal scan is not already there.
            adapter().saveIfNotPresent(other, true);
        }

        // Both tabs of the camera screen's history list it; a tap on it opens it again.
        camera.findViewById(R.id.image_view_history).performClick();
        ActivityController<ScannedHistoryActivity> history = start(ScannedHistoryActivity.class, next(camera));
        // Long-presses the first earlier scan; the next line confirms the dialog.
        row(history.get(), earlier[0]).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The deleted scan is gone from the database.
        assertNull(adapter().getScannedByText(earlier[0], true));
        View row = row(history.get(), ENGLISH);
        // The favourited scan shows its favourite icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_view_favorite).getVisibility());
        ((TabLayout) history.get().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The second tab still lists the favourited scan.
        row = row(history.get(), ENGLISH);
        assertNotNull(row);
        row.performClick();
        // Paused before the result screen starts, as it would be behind a new screen, so resuming
        // later stands for coming back to it.
        history.pause();
        result = start(ScannedResultActivity.class, next(history.get())).get();
        assertEquals(ENGLISH, AppLauncher.text(result, R.id.edit_view_result));

        // Delete asks first, then removes the scan and leaves.
        ((Toolbar) result.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting finishes the result screen.
        assertTrue(result.isFinishing());
        assertNull(adapter().getScannedById(String.valueOf(scanned.getId()), true));
        history.resume();
        idle();
        // After coming back, the deleted scan's row is gone.
        assertNull(row(history.get(), ENGLISH));
        // Once the list's animations are over, the History tab shows just the scans that are left.
        ((TabLayout) history.get().findViewById(R.id.tabs)).getTabAt(0).select();
        // Five seconds of main-looper time let the row animations end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        java.util.List<String> left = new java.util.ArrayList<>();
        // Expected texts come from the database in the order getScannedList returns them.
        for (Scanned kept : adapter().getScannedList(true)) {
            left.add(kept.getText());
        }
        assertEquals(left, AppLauncher.texts(list(history.get()), R.id.text_view_text));
    }

    @Test
    @Config(shadows = PictureTakingCamera.class)
    public void capturedPictureIsReadAndSavedWithTheCaptureFile() throws Exception {
        // The device: a back camera, its video profiles, and the camera permission granted.
        Camera.CameraInfo back = new Camera.CameraInfo();
        // One back-facing camera with id 0.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Low and high quality profiles for camera 0, each 640×480.
        for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(
                    30, quality, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
        }
        // The camera permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The phone is held sideways: the picture comes out turned a quarter clockwise.
        Bitmap upright = picture("Where is the station");
        Matrix quarter = new Matrix();
        // Turning it 90° gives a 150×900 bitmap, compressed as JPEG at quality 90 for the camera
        // to return.
        quarter.postRotate(90);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), quarter, true)
                .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Static so the shadow, created by Robolectric, can read it.
        PictureTakingCamera.jpeg = jpeg.toByteArray();

        ScanTranslateActivity camera = openCameraScreen();
        // The preview surface comes up, then the shutter is pressed.
        SurfaceView surface = AppLauncher.find(camera.findViewById(R.id.cameraView), SurfaceView.class);
        // The fake holder keeps the callbacks the camera view registered.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            // Each callback is told of a created 640×480 surface.
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        idle();
        camera.findViewById(R.id.image_view_camera).performClick();
        // The shutter starts the from-file screen with the capture's URI as a string extra.
        Intent captured = next(camera);
        File capture = new File(Uri.parse(captured.getStringExtra("CAPTURED_IMAGE_URI_KEY")).getPath());
        // The capture is written to the app's files directory.
        assertEquals(context.getFilesDir(), capture.getParentFile());

        ScanFromFileActivity fromFile = start(ScanFromFileActivity.class, captured).get();
        Button scan = fromFile.findViewById(R.id.button_scan);
        AppLauncher.await(scan::isEnabled);
        // Rotate left turns it upright and reads it again.
        ((Toolbar) fromFile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_rotate_left, 0);
        // Rotating starts a new read, which disables Scan at once.
        assertFalse(scan.isEnabled());
        AppLauncher.await(scan::isEnabled);
        scan.performClick();
        Scanned scanned = (Scanned) next(fromFile).getSerializableExtra("SCANNED_RESULT_KEY");
        assertEquals("Where is the station", scanned.getText());
        assertEquals("en", scanned.getTextLanguage());
        // The scan keeps the capture path as its image.
        assertEquals(capture.getPath(), scanned.getImageUri());
    }

    @Test
    public void rescanWithAnotherScriptReadsTheStoredPictureAgainAndSavesItInPlace() throws Exception {
        // A scan saved earlier (the Devanagari model read both lines), opened from the history.
        Scanned earlier = new Scanned();
        // Both lines are saved as the text, as a read with the Devanagari script gives.
        earlier.setText(ENGLISH + "\n" + HINDI);
        earlier.setTextLanguage("en");
        earlier.setDate(System.currentTimeMillis());
        earlier.setImageUri(pictureFile("earlier.png", ENGLISH, HINDI).getPath());
        // saveIfNotPresent returns the stored scan, whose id the checks below use.
        earlier = adapter().saveIfNotPresent(earlier, true);
        ScannedResultActivity result = open(earlier);

        // English (Latin) reads the English line and makes Latin letters of the Hindi one.
        Spinner scripts = result.findViewById(R.id.spinner_language_type);
        // Selecting a script starts a rescan of the stored picture.
        scripts.setSelection(1);
        TextView text = result.findViewById(R.id.edit_view_result);
        AppLauncher.await(() -> !text.getText().toString().contains(HINDI));
        assertTrue(text.getText().toString().startsWith(ENGLISH + "\n"));
        String id = String.valueOf(earlier.getId());
        Scanned saved = adapter().getScannedById(id, true);
        // The rescanned text is written over the same record.
        assertEquals(text.getText().toString(), saved.getText());
        // The picture path does not change on rescan.
        assertEquals(earlier.getImageUri(), saved.getImageUri());

        // A favourite keeps the rescanned text, and a rescan (Hindi again) keeps the favourite.
        ((Toolbar) result.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_add_to_favorites, 0);
        saved = adapter().getScannedById(id, true);
        assertEquals(text.getText().toString(), saved.getText());
        assertTrue(saved.isFavorite());
        // Back to index 0, which reads the Hindi line again.
        scripts.setSelection(0);
        AppLauncher.await(() -> text.getText().toString().contains(HINDI));
        // The favourite survives the rescan.
        assertTrue(adapter().getScannedById(id, true).isFavorite());

        // Korean reads a picture of two printed Korean lines.
        Scanned korean = new Scanned();
        // Saved with text "?" and language "und"; the wait below ends when the text changes from
        // "?".
        korean.setText("?");
        korean.setTextLanguage("und");
        korean.setDate(System.currentTimeMillis());
        // Two Korean lines give a 900×300 picture.
        korean.setImageUri(pictureFile("korean.png", "안녕하세요 친구", "감사합니다").getPath());
        result = open(adapter().saveIfNotPresent(korean, true));
        ((Spinner) result.findViewById(R.id.spinner_language_type)).setSelection(3);
        TextView koreanText = result.findViewById(R.id.edit_view_result);
        AppLauncher.await(() -> !koreanText.getText().toString().equals("?"));
        assertEquals("안녕하세요 친구\n감사합니다", koreanText.getText().toString());

        // With its picture gone, a rescan shows an error and the text stays.
        assertTrue(new File(korean.getImageUri()).delete());
        // The current latest dialog is kept so the wait can detect a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        ((Spinner) result.findViewById(R.id.spinner_language_type)).setSelection(1);
        AppLauncher.await(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The earlier text stays in place.
        assertEquals("안녕하세요 친구\n감사합니다", koreanText.getText().toString());
    }

    private ScannedResultActivity open(Scanned saved) {
        // Opens the result screen for a saved scan passed under SCANNED_RESULT_KEY.
        return start(ScannedResultActivity.class,
                new Intent(context, ScannedResultActivity.class).putExtra("SCANNED_RESULT_KEY", saved)).get();
    }

    @Test
    public void pictureWithNoTextIsSavedEmptyWithItsLanguageUnidentified() throws Exception {
        // Opened with the app from another one (ACTION_VIEW), so no picker is asked.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(pictureFile("blank.png"), "image/png");
        // setClass aims the ACTION_VIEW intent at the screen while keeping its action, data and
        // type.
        ScanFromFileActivity fromFile = start(ScanFromFileActivity.class,
                view.setClass(context, ScanFromFileActivity.class)).get();
        Button scan = fromFile.findViewById(R.id.button_scan);
        AppLauncher.await(scan::isEnabled);
        scan.performClick();
        Intent shown = next(fromFile);
        Scanned scanned = (Scanned) shown.getSerializableExtra("SCANNED_RESULT_KEY");
        assertEquals("", scanned.getText());
        // The not-identified message is stored as the language.
        assertEquals("Couldn't identify language.", scanned.getTextLanguage());
        // The empty scan is still saved and given an id.
        assertTrue(scanned.getId() > 0);

        ScannedResultActivity result = start(ScannedResultActivity.class, shown).get();
        Menu menu = ((Toolbar) result.findViewById(R.id.toolbar)).getMenu();
        // Translate is hidden for empty text, while Delete stays offered.
        assertFalse(menu.findItem(R.id.item_translate).isVisible());
        assertTrue(menu.findItem(R.id.item_delete).isVisible());
    }

    /**
     * Robolectric's camera answers only the three-callback takePicture; CameraView calls the
     * four-callback one, which here hands over the picture the test put in front of the lens.
     */
    @Implements(Camera.class)
    public static class PictureTakingCamera extends ShadowCamera {
        /**
         * Set by the test before the shutter is pressed.
         */
        static byte[] jpeg;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpegCallback) {
            // Only the JPEG callback is called; the shutter, raw and postview callbacks are
            // ignored.
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    private ScanTranslateActivity openCameraScreen() {
        // The camera screen is opened from the Scan & Translate tile's intent.
        return start(ScanTranslateActivity.class, AppLauncher.fromTile("Scan & Translate")).get();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // Guards that the intent targets the expected screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs posted work so the new screen has settled before it is returned.
        idle();
        return controller;
    }

    /**
     * The next screen the activity starts, past the system's permission requests. Waits for the
     * OCR, language and file threads and runs what they post to the main thread.
     */
    private static Intent next(Activity activity) {
        // A one-element array lets the lambda store the intent it polled.
        Intent[] next = new Intent[1];
        // Each poll takes one started intent off the queue, so permission requests are dropped
        // until another intent appears.
        AppLauncher.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    private static void idle() {
        // Fifty milliseconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private ScannedHistoryTableAdapter adapter() {
        // A new adapter on the application context for each call.
        return new ScannedHistoryTableAdapter(context);
    }

    /** One line of black text every 150 pixels on white, 900 pixels wide. */
    private static Bitmap picture(String... lines) {
        // Two lines give 900×300 with baselines at 100 and 250; zero lines still give a 150-high
        // blank picture.
        Bitmap bitmap = Bitmap.createBitmap(900, 150 * Math.max(1, lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size 56, drawn from x = 30.
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 30, 100 + 150 * i, paint);
        }
        return bitmap;
    }

    private Uri pictureFile(String name, String... lines) throws Exception {
        // In the cache directory; the same name overwrites an earlier file.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(lines).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI; callers needing a path take getPath from it.
        return Uri.fromFile(file);
    }

    /** The row showing text on the history screen's current tab, or null (also when the tab shows its empty state). */
    private static View row(ScannedHistoryActivity history, String text) {
        RecyclerView list = list(history);
        // A hidden list means the tab shows its empty state.
        if (list.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (View row : AppLauncher.rows(list)) {
            // Rows with no text_view_text are skipped.
            TextView rowText = row.findViewById(R.id.text_view_text);
            if (rowText != null && rowText.getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    /** The list on the history screen's current tab. */
    private static RecyclerView list(ScannedHistoryActivity history) {
        RecyclerView list = null;
        // The current tab is the resumed fragment; if several are resumed the last wins, and with
        // none the result is null.
        for (androidx.fragment.app.Fragment tab : history.getSupportFragmentManager().getFragments()) {
            if (tab.isResumed()) {
                list = tab.requireView().findViewById(R.id.recyclerViewList);
            }
        }
        return list;
    }
}
