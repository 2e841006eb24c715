/*
 * Plain mutable holder for one history row: six fields with a getter and setter each and no
 * validation, so any setter accepts null or any int. It implements Serializable, and
 * SpeakLearnHistory inherits both that and this toString.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

/**
 * A row of the TranslateWordsHistory table. The no-arg instance has a null textFrom and serves as
 * the ad row placeholder in the history list.
 */
public class TranslateWordsHistory implements Serializable {

    /**
     * Zero until setId is called; nothing in this class assigns it.
     */
    private int id;
    private String textFrom;
    private String textTo;
    private String langFrom;
    private String langTo;
    /**
     * Stored and returned exactly as given; nothing here sorts or renumbers by it.
     */
    private int searchOrder;

    public TranslateWordsHistory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextFrom() {
        return textFrom;
    }

    public void setTextFrom(String textFrom) {
        this.textFrom = textFrom;
    }

    public String getTextTo() {
        return textTo;
    }

    public void setTextTo(String textTo) {
        this.textTo = textTo;
    }

    public String getLangFrom() {
        return langFrom;
    }

    public void setLangFrom(String langFrom) {
        this.langFrom = langFrom;
    }

    public String getLangTo() {
        return langTo;
    }

    public void setLangTo(String langTo) {
        this.langTo = langTo;
    }

    public int getSearchOrder() {
        return searchOrder;
    }

    public void setSearchOrder(int searchOrder) {
        this.searchOrder = searchOrder;
    }

    /**
     * Strings are quoted, so a null field prints as textFrom='null'; SpeakLearnHistory wraps this
     * whole output inside its own.
     */
    @Override
    public String toString() {
        return "TranslateWordsHistory{" +
                "id=" + id +
                ", textFrom='" + textFrom + '\'' +
                ", textTo='" + textTo + '\'' +
                ", langFrom='" + langFrom + '\'' +
                ", langTo='" + langTo + '\'' +
                ", searchOrder=" + searchOrder +
                '}';
    }
}
