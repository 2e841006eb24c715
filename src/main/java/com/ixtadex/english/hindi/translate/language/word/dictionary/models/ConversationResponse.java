package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The conversations list response. The list is read from the JSON key "data". statusCode is 0 and data is null when the
 * payload omits them.
 */
public class ConversationResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private List<ConversationDataResponse> data;

    public ConversationResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<ConversationDataResponse> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConversationResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
