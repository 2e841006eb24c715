/*
 * Draws a line of Hindi text onto a real bitmap, reads it back with ScannedImageScanner.parse,
 * then passes the recognized Text to ScannedParser.parseResult and checks the Scanned it produces.
 * The image URI is set on ScannedParser first, and the test expects it back on the Scanned. Both
 * steps answer through Task listeners on the main looper, so each helper polls await until its
 * AtomicReference is filled.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.google.mlkit.vision.text.Text;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Text recognition (tesseract-ocr behind the ML Kit stand-in) and language identification on a
 * picture drawn with real pixels, through ScannedImageScanner and ScannedParser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannedImageScannerTest {

    @Test
    public void hindiTextIsReadAndIdentified() throws Exception {
        ScannedParser.setImageUri("/files/scan.png");
        // The Text from scan goes straight into parse, so recognition and language identification
        // are checked together.
        Scanned scanned = parse(scan(picture("यह किताब मेरी है"), RecognitionLanguageModel.Devanagari));
        assertEquals("यह किताब मेरी है", scanned.getText());
        assertEquals("hi", scanned.getTextLanguage());
        assertEquals("/files/scan.png", scanned.getImageUri());
    }

    private static Bitmap picture(String line) {
        // A 600 by 120 white canvas with 48-px text on baseline 80 holds one clear line, and
        // NATIVE graphics mode makes the pixels really drawn.
        Bitmap bitmap = Bitmap.createBitmap(600, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        canvas.drawText(line, 20, 80, paint);
        return bitmap;
    }

    private static Text scan(Bitmap bitmap, RecognitionLanguageModel model) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // The result is held as Object and cast to Text only once it has arrived.
        ScannedImageScanner.parse(bitmap, Uri.EMPTY, model).subscribe(result::set);
        await(() -> result.get() != null);
        return (Text) result.get();
    }

    private static Scanned parse(Text text) throws InterruptedException {
        AtomicReference<Scanned> result = new AtomicReference<>();
        ScannedParser.parseResult(text, new IActionListener<Scanned>() {
            @Override
            public void onSuccess(Scanned scanned) {
                result.set(scanned);
            }

            // onError sets nothing, so after a failed parse the result stays null until await's
            // time limit passes, and parse then returns null.
            @Override
            public void onError(Throwable throwable) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Results come back through Task listeners on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds; on timeout it returns without failing,
        // leaving the caller to find a null result.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            // Sleeping first gives the background thread time to finish before idling delivers its
            // listener.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
