/*
 * Decodes a drawable resource and writes it as a full-quality JPEG named filename plus ".jpeg"
 * into the external or internal cache directory, returning that File so callers can share or
 * attach the image.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;

public class CustomResourceFactory {

    /**
     * Defaults to the external cache directory.
     */
    public static File copyDrawableToCache(Context context, String filename, int resId) {
        return copyDrawableToCache(context, filename, resId, true);
    }

    public static File copyDrawableToCache(Context context, String filename, int resId, boolean isCacheDirectory) {

        File drawableFile = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

            drawableFile = isCacheDirectory
                    ? new File(context.getExternalCacheDir(), filename + ".jpeg")
                    : new File(context.getCacheDir(), filename + ".jpeg");

            if (drawableFile.exists()) {
                drawableFile.delete();
            }

            try (FileOutputStream out = new FileOutputStream(drawableFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return drawableFile;
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        return drawableFile;
    }

}
