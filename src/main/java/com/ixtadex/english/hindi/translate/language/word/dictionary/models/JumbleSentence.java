/*
 * Pairs a Hindi sentence with its English sentence under an id, read from the JSON keys
 * hindi_sentence and english_sentence.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JumbleSentence implements Serializable {

    private int id;
    @SerializedName("hindi_sentence")
    private String hindiSentence;
    @SerializedName("english_sentence")
    private String englishSentence;

    /**
     * This constructor requires all three values, and the class has no no-argument constructor, so
     * Gson builds it without running any constructor and then sets the fields.
     */
    public JumbleSentence(int id, String hindiSentence, String englishSentence) {
        this.id = id;
        this.hindiSentence = hindiSentence;
        this.englishSentence = englishSentence;
    }

    public int getId() {
        return id;
    }

    public String getHindiSentence() {
        return hindiSentence;
    }

    public String getEnglishSentence() {
        return englishSentence;
    }

    @Override
    public String toString() {
        return "JumbleSentence{" +
                "id=" + id +
                ", hindiSentence='" + hindiSentence + '\'' +
                ", englishSentence='" + englishSentence + '\'' +
                '}';
    }
}
