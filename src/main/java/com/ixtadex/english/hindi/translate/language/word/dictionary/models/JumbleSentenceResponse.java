package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The jumble sentence game response. The list is read from the JSON key "data". statusCode is 0 and data is null when the
 * payload omits them.
 */
public class JumbleSentenceResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private List<JumbleSentence> data;

    public JumbleSentenceResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<JumbleSentence> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "JumbleSentenceResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
