package com.ixtadex.english.hindi.translate.language.word.dictionary.scan;

/**
 * Receives the outcome of an action: either its typed result or the thrown error.
 */
public interface IActionListener<T> {

    /**
     * @param param Result of the successfully performed action.
     */
    void onSuccess(T param);

    /**
     * @param throwable Used to send error thrown while performing the action.
     */
    void onError(Throwable throwable);
}
