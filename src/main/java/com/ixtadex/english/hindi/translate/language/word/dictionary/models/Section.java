/*
 * A titled block of Elements with a type string, header and view-all flags, and Android version
 * bounds. Every field is read-only and is filled by reflective deserialization, using the field
 * names as keys.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {

    /**
     * Known type values. Because type is a free string, comparisons against these must cope with
     * null and with other values.
     */
    public static final String SECTION_TYPE_BANNER_AD = "BANNER_AD";
    public static final String SECTION_TYPE_TOP_CATEGORIES = "TOP_CATEGORIES";
    public static final String SECTION_TYPE_BOTTOM_CATEGORIES = "BOTTOM_CATEGORIES";

    /**
     * Both booleans stay false when their keys are absent from the JSON.
     */
    private boolean viewAllEnabled;
    private String minAndroidVersion;
    private String maxAndroidVersion;
    private boolean header;
    /**
     * Null, not empty, when the elements key is missing, so iterating it needs a null check.
     */
    private List<Element> elements;
    private String title;
    private String type;

    public Section() {
    }

    public boolean isViewAllEnabled() {
        return viewAllEnabled;
    }

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public boolean isHeader() {
        return header;
    }

    public List<Element> getElements() {
        return elements;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Section{" +
                "viewAllEnabled=" + viewAllEnabled +
                ", minAndroidVersion='" + minAndroidVersion + '\'' +
                ", maxAndroidVersion='" + maxAndroidVersion + '\'' +
                ", header=" + header +
                ", elements=" + elements +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
