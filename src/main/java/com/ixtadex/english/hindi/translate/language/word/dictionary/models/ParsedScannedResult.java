package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

/**
 * What the scanned result screen shows: a copy of a Scanned record whose text, language and
 * favourite flag change as the user rescans or toggles. A null record leaves every field empty.
 */
public class ParsedScannedResult {

    private int id;
    private String text;
    private String textLanguage;
    private String imageUri;
    private boolean isFavorite;

    public ParsedScannedResult(Scanned scanned) {
        if (scanned != null) {
            id = scanned.getId();
            text = scanned.getText();
            textLanguage = scanned.getTextLanguage();
            imageUri = scanned.getImageUri();
            isFavorite = scanned.isFavorite();
        }
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextLanguage(String textLanguage) {
        this.textLanguage = textLanguage;
    }

    /**
     * A file path, as in Scanned.
     */
    public String getImageUri() {
        return imageUri;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * True for a record stored in the codes table, which always has an id above 0.
     */
    public boolean isInDb() {
        return id > 0;
    }
}
