package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * An error to show, sent with the "display_error" broadcast. Only the first message is shown.
 */
public class Error implements Serializable {

    private List<String> message;

    public Error(List<String> message) {
        this.message = message;
    }

    public List<String> getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{" +
                "message=" + message +
                '}';
    }
}
