/*
 * Callback run when the error dialog's positive button is pressed.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

public interface IErrorListener {
    void onErrorDialogPositiveButtonClicked();
}
