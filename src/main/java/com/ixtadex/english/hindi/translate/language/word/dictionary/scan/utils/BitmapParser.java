/*
 * Compresses a bitmap to JPEG at quality 70, writes the bytes through Utils.writeToFilesDir under
 * a random UUID-based ".jpg" name, and reports the resulting file path to a listener. Any
 * exception from compression or writing is printed and passed to onError instead of being thrown
 * to the caller.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class BitmapParser {

    public static void parseStoragePath(Context context, Bitmap photoBitmap, IActionListener<String> listener) {
        try {

            String path = tryParse(context, photoBitmap);
            listener.onSuccess(path);

        } catch (Exception exception) {

            exception.printStackTrace();
            listener.onError(exception);

        }
    }

    private static String tryParse(Context context, Bitmap photoBitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);

        byte[] data = byteArrayOutputStream.toByteArray();

        // A fresh random UUID gives each call a distinct file name, so two saved photos do not
        // collide on name.
        return Utils.writeToFilesDir(context, data, UUID.randomUUID().toString().concat(".jpg")).getPath();

    }

}
