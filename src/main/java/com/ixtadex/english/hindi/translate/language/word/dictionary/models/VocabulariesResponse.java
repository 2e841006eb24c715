package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The vocabulary topics response. The list is read from the JSON key "data". statusCode is 0 and data is null when the
 * payload omits them.
 */
public class VocabulariesResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private List<Vocabulary> data;

    public VocabulariesResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<Vocabulary> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VocabulariesResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
