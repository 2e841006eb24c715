/*
 * Callback for the delete confirmation, run when the user confirms.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

public interface IDeleteListener {

    void onDeleteConfirmed();

}
