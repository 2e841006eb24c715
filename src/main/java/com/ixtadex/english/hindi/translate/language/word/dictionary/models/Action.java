/*
 * Describes one tappable target read from JSON: a type string, an optional slug and a nested
 * DeepLink, all read-only. Fields have no setters, so they get values only from reflective
 * deserialization such as Gson, which the no-argument constructor allows; otherwise every field
 * stays null.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class Action implements Serializable {

    /**
     * Known values for type. Nothing here checks that type matches one of them, so code comparing
     * against these must also handle null and unknown strings.
     */
    public static final String ACTION_TYPE_JUMBLE_GAME = "JUMBLE_GAME";
    public static final String ACTION_TYPE_SCRABBLE_GAME = "SCRABBLE_GAME";
    public static final String ACTION_TYPE_VOCABULARY = "VOCABULARY";
    public static final String ACTION_TYPE_LIVE_CONVERSATION = "LIVE_CONVERSATION";
    public static final String ACTION_TYPE_ONLINE_DICTIONARY = "ONLINE_DICTIONARY";
    public static final String ACTION_TYPE_OFFLINE_DICTIONARY = "OFFLINE_DICTIONARY";
    public static final String ACTION_TYPE_PRONUNCIATION = "PRONUNCIATION";
    public static final String ACTION_TYPE_TRANSLATOR = "TRANSLATOR";
    public static final String ACTION_TYPE_PRACTICE_SENTENCE = "PRACTICE_SENTENCE";
    public static final String ACTION_TYPE_PRACTICE_WORDS = "PRACTICE_WORDS";
    public static final String ACTION_TYPE_BROWSER = "BROWSER";

    private DeepLink deepLink;
    private String type;
    private String slug;

    public Action() {
    }


    public DeepLink getDeepLink() {
        return deepLink;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public String toString() {
        return "Action{" +
                "deepLink=" + deepLink +
                ", type='" + type + '\'' +
                ", slug=" + slug +
                '}';
    }
}
