/*
 * Wraps the single link string inside an Action; with no setter or constructor argument, link is
 * set only by reflective deserialization and is otherwise null.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

public class DeepLink implements Serializable {

    private String link;

    public DeepLink() {

    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "DeepLink{" +
                "link='" + link + '\'' +
                '}';
    }
}
