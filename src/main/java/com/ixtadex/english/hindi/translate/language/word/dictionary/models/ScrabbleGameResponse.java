package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The word scrabble game response. The list is read from the JSON key "data". statusCode is 0 and data is null when the
 * payload omits them.
 */
public class ScrabbleGameResponse implements Serializable {

    private int statusCode;
    private String statusMessage;
    private List<ScrabbleGameData> data;

    public ScrabbleGameResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<ScrabbleGameData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ScrabbleGameResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
