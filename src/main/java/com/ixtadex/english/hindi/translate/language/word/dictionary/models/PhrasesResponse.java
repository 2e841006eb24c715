/*
 * Response holding a status code, a status message and a plain array of phrase strings, all set
 * once through the constructor.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.Arrays;

public class PhrasesResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private String[] phrases;

    public PhrasesResponse(int statusCode, String statusMessage, String[] phrases) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.phrases = phrases;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this object's phrases.
     */
    public String[] getPhrases() {
        return phrases;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements rather than the array's type and hash, and prints
        // null for a null array.
        return "PhrasesResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", phrases=" + Arrays.toString(phrases) +
                '}';
    }
}
