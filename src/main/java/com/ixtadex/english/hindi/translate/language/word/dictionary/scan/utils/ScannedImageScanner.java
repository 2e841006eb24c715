/*
 * Runs ML Kit on-device text recognition over a bitmap and delivers the recognized Text through an
 * RxJava Single. The three-argument parse wraps the emitter overload, which adapts the
 * callback-based tryParse to the emitter. tryParse picks a recognizer client from the language
 * model and takes the rotation from the EXIF orientation of the image at the given Uri.
 * Synchronous setup failures and asynchronous recognition failures both end up as Single errors.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;

public class ScannedImageScanner {

    /**
     * Nothing runs until subscription, and subscribeOn starts each subscription's work on a new
     * thread; the Single is typed Object, so subscribers must cast the value to Text.
     */
    public static Single<Object> parse(Bitmap photoBitmap, Uri imageUri, RecognitionLanguageModel languageModel) {

        return Single

                .create(emitter -> parse(photoBitmap, imageUri, languageModel, emitter))

                .subscribeOn(Schedulers.newThread())

        ;

    }

    /**
     * Exceptions thrown synchronously inside tryParse, such as from a null bitmap, are caught here
     * and emitted as errors; recognition failures arrive later through the listener's onError
     * instead.
     */
    public static void parse(Bitmap photoBitmap, Uri imageUri, RecognitionLanguageModel languageModel, SingleEmitter<Object> emitter) {
        try {

            tryParse(photoBitmap, imageUri, languageModel, new IActionListener<Text>() {
                @Override
                public void onSuccess(Text result) {

                    emitter.onSuccess(result);

                }

                @Override
                public void onError(Throwable exception) {

                    emitter.onError(exception);

                }
            });

        } catch (Exception exception) {

            exception.printStackTrace();
            emitter.onError(exception);

        }
    }

    private static void tryParse(Bitmap photoBitmap, Uri imageUri, RecognitionLanguageModel languageModel, IActionListener<Text> listener) {

        final int imageWidth = photoBitmap.getWidth();
        final int imageHeight = photoBitmap.getHeight();

        int[] intArray = new int[imageWidth * imageHeight];

        photoBitmap.getPixels(intArray, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        // The bitmap is passed unrotated together with the EXIF rotation so the recognizer reads
        // the text upright; if the Uri cannot be read, the rotation falls back to 0.
        InputImage image = InputImage.fromBitmap(photoBitmap, determineImageOrientation(imageUri));

        TextRecognizer textRecognizer = null;

        // Chinese, Devanagari, Japanese and Korean each get their script-specific options; Latin,
        // and also a null model since == comparisons do not throw, falls to the default Latin
        // recognizer.
        if (languageModel == RecognitionLanguageModel.Chinese) {

            textRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());

        } else if (languageModel == RecognitionLanguageModel.Devanagari) {

            textRecognizer = TextRecognition.getClient(new DevanagariTextRecognizerOptions.Builder().build());

        } else if (languageModel == RecognitionLanguageModel.Japanese) {

            textRecognizer = TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());

        } else if (languageModel == RecognitionLanguageModel.Korean) {

            textRecognizer = TextRecognition.getClient(new KoreanTextRecognizerOptions.Builder().build());

        } else {

            textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        }

        // process runs asynchronously, so tryParse returns before either listener fires and the
        // emitter is completed later from the Task's listener.
        textRecognizer.process(image).addOnSuccessListener(listener::onSuccess).addOnFailureListener(listener::onError);

    }

    // Maps the EXIF orientation of the image to a rotation in degrees.
    private static int determineImageOrientation(Uri imageUri) {

        // The stream is opened through the app-wide Context's ContentResolver and closed by
        // try-with-resources; any failure, such as a null Uri or unreadable content, prints the
        // error and returns 0 instead of failing the scan.
        try (InputStream inputStream = GlobalContext.getInstance().getContext().getContentResolver().openInputStream(imageUri)) {

            ExifInterface exifInterface = new ExifInterface(inputStream);

            // A missing tag reads as ORIENTATION_UNDEFINED, which, like normal or flipped
            // orientations, falls through to 0; for example ORIENTATION_ROTATE_90 yields 90.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {

                return 90;

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

                return 180;

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {

                return 270;

            }

            return 0;

        } catch (Exception exception) {

            exception.printStackTrace();
            return 0;

        }

    }

}
