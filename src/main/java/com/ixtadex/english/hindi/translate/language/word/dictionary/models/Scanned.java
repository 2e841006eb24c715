package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

/**
 * A row of the codes table: the recognised text, the path of the scanned image, the scan time in
 * epoch ms, the favourite flag and the identified language. An id of 0 or less means not yet
 * saved. The no-arg instance has a null text and serves as the ad row placeholder.
 */
public class Scanned implements Serializable {

    private int id;
    private String text;
    private String imageUri;
    private Long date;
    private boolean isFavorite;
    private String textLanguage;

    public Scanned() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A file path, despite the name.
     */
    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Null until set.
     */
    public Long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getTextLanguage() {
        return textLanguage;
    }

    public void setTextLanguage(String textLanguage) {
        this.textLanguage = textLanguage;
    }

    /**
     * Same record with a new text and language.
     */
    public Scanned copy(String text, String textLanguage) {
        Scanned scanned = copy(isFavorite);
        scanned.text = text;
        scanned.textLanguage = textLanguage;
        return scanned;
    }

    /**
     * Same record with a new favourite flag.
     */
    public Scanned copy(boolean isFavorite) {
        Scanned scanned = new Scanned();
        scanned.id = id;
        scanned.text = text;
        scanned.imageUri = imageUri;
        scanned.date = date;
        scanned.isFavorite = isFavorite;
        scanned.textLanguage = textLanguage;
        return scanned;
    }

    @Override
    public String toString() {
        return "Scanned{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", date=" + date +
                ", isFavorite=" + isFavorite +
                ", textLanguage='" + textLanguage + '\'' +
                '}';
    }
}
