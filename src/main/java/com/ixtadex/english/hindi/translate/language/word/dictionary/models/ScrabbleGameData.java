/*
 * One Hindi word and its English word under an id, read from the keys word_hindi and word_english,
 * or set through the constructor.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScrabbleGameData implements Serializable {

    private int id;
    @SerializedName("word_hindi")
    private String wordHindi;
    @SerializedName("word_english")
    private String wordEnglish;

    /**
     * Argument order is id, Hindi, English, the reverse of VocabularyData's constructor, so
     * swapped word arguments compile without any error.
     */
    public ScrabbleGameData(int id, String wordHindi, String wordEnglish) {
        this.id = id;
        this.wordHindi = wordHindi;
        this.wordEnglish = wordEnglish;
    }

    public int getId() {
        return id;
    }

    public String getWordHindi() {
        return wordHindi;
    }

    public String getWordEnglish() {
        return wordEnglish;
    }

    @Override
    public String toString() {
        return "ScrabbleGameData{" +
                "id=" + id +
                ", wordHindi='" + wordHindi + '\'' +
                ", wordEnglish='" + wordEnglish + '\'' +
                '}';
    }
}
