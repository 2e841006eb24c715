/*
 * Top of the common-phrases tree: a status code and message plus a list of categories, each
 * holding topics that hold taglines. All three values are fixed by the single constructor and only
 * read afterwards.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonPhrasesResponse implements Serializable {

    private int statusCode;
    private String statusMessage;

    /**
     * The JSON key is phrases, so renaming the field data leaves the wire format alone, while
     * changing this annotation breaks parsing.
     */
    @SerializedName("phrases")
    private List<CommonPhrasesCategory> data;

    public CommonPhrasesResponse(int statusCode, String statusMessage, List<CommonPhrasesCategory> data) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<CommonPhrasesCategory> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonPhrasesResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
