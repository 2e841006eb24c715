/*
 * Holds one English and Hindi word pair under an integer id. It can be built whole through the
 * three-argument constructor, or created empty and completed through the setters.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

/**
 * Setters let it be filled field by field. With no key annotations,
 * any name-based mapping uses the field names.
 */
public class OfflineDictionaryDatabaseModel implements Serializable {

    /**
     * Stays 0 when the empty constructor is used and setId is never called, so an unset id cannot
     * be told apart from a real id of 0.
     */
    private int id;
    private String wordEnglish;
    private String wordHindi;

    public OfflineDictionaryDatabaseModel() {
    }

    public OfflineDictionaryDatabaseModel(int id, String wordEnglish, String wordHindi) {
        this.id = id;
        this.wordEnglish = wordEnglish;
        this.wordHindi = wordHindi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWordEnglish() {
        return wordEnglish;
    }

    public void setWordEnglish(String wordEnglish) {
        this.wordEnglish = wordEnglish;
    }

    public String getWordHindi() {
        return wordHindi;
    }

    public void setWordHindi(String wordHindi) {
        this.wordHindi = wordHindi;
    }

    @Override
    public String toString() {
        // Both words are quoted, so a missing word prints as 'null'.
        return "OfflineDictionaryDatabaseModel{" +
                "id=" + id +
                ", wordEnglish='" + wordEnglish + '\'' +
                ", wordHindi='" + wordHindi + '\'' +
                '}';
    }
}
