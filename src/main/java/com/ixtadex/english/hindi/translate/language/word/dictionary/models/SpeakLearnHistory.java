package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

/**
 * A row of the SpeakLearnHistory table: the same fields as a TranslateWordsHistory row, plus from,
 * which tells which side spoke: true for the "from" language, false for the "to" language.
 */
public class SpeakLearnHistory extends TranslateWordsHistory {

    private boolean from;

    public SpeakLearnHistory() {
    }

    public boolean isFrom() {
        return from;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "SpeakLearnHistory{" + super.toString() + ", from=" + from + '}';
    }
}
