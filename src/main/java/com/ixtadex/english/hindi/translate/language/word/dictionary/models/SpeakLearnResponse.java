/*
 * Status code, status message and one text result, all set once by the constructor and read
 * through getters. Gson keys match the field names, since no SerializedName is used.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class SpeakLearnResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private String text;

    public SpeakLearnResponse(int statusCode, String statusMessage, String text) {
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
        // text is printed inside single quotes, so a null value shows as 'null'.
        return "SpeakLearnResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
