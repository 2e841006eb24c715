/*
 * Shows a toast, skipping it when the context is null or the message is null or empty; isShort
 * picks LENGTH_SHORT, otherwise LENGTH_LONG is used.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.content.Context;
import android.widget.Toast;

import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class ToastHelper {

    public static void showToast(Context context, String message, boolean isShort){
        if(context == null || Utils.isNullOrEmpty(message)){
            return;
        }
        Toast.makeText(context, message, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

}
