/*
 * Response wrapper holding a status code, a status message and an InitData payload. No
 * SerializedName is used, so JSON keys must match the field names statusCode, statusMessage and
 * data exactly.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class InitDataResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private InitData data;

    public InitDataResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public InitData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InitDataResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
