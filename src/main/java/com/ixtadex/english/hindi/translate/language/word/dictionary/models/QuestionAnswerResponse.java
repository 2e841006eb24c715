package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The practice words or practice sentences response. The list is read from the JSON key "data". statusCode is 0 and data is null when the
 * payload omits them.
 */
public class QuestionAnswerResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private List<QuestionAnswer> data;

    public QuestionAnswerResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<QuestionAnswer> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "QuestionAnswerResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
