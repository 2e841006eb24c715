/*
 * One English word and its Hindi word under an id, taken from the keys word_english and
 * word_hindi. It is created either by Gson through the empty constructor or directly with all
 * three values.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VocabularyData implements Serializable {

    private int id;
    @SerializedName("word_english")
    private String wordEnglish;
    @SerializedName("word_hindi")
    private String wordHindi;

    public VocabularyData() {
    }

    /**
     * Order is id, English, Hindi, the reverse of ScrabbleGameData, so check argument order when
     * copying values between the two.
     */
    public VocabularyData(int id, String wordEnglish, String wordHindi) {
        this.id = id;
        this.wordEnglish = wordEnglish;
        this.wordHindi = wordHindi;
    }

    public int getId() {
        return id;
    }

    public String getWordEnglish() {
        return wordEnglish;
    }

    public String getWordHindi() {
        return wordHindi;
    }

    @Override
    public String toString() {
        return "VocabularyData{" +
                "id=" + id +
                ", wordEnglish='" + wordEnglish + '\'' +
                ", wordHindi='" + wordHindi + '\'' +
                '}';
    }
}
