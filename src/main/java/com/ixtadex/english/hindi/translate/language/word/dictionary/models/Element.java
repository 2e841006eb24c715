/*
 * One item inside a Section: display text, an icon string, a tag, a nested Action to run, and
 * minimum and maximum Android version bounds. All fields are read-only and start null, so
 * reflective deserialization sets them using the field names as JSON keys.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class Element implements Serializable {

    /**
     * The version bounds are plain strings that are never parsed or compared here, so their format
     * and the meaning of a null bound are left to the code that reads them.
     */
    private String minAndroidVersion;
    private String maxAndroidVersion;
    private Action action;
    private String tag;
    private String title;
    private String description;
    private String icon;

    public Element() {
    }

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public Action getAction() {
        return action;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Element{" +
                "minAndroidVersion='" + minAndroidVersion + '\'' +
                ", maxAndroidVersion='" + maxAndroidVersion + '\'' +
                ", action=" + action +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
