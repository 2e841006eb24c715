/*
 * Status code, status message and a text result, fixed at construction because there are no
 * setters. Its fields mirror SpeakLearnResponse, but the two are separate types and cannot be used
 * interchangeably.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class TranslateWordsResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private String text;

    /**
     * Arguments are stored as given, with no check on statusCode or on a null text.
     */
    public TranslateWordsResponse(int statusCode, String statusMessage, String text) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.text = text;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TranslateWordsResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
