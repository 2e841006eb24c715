package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;
import java.util.List;

/**
 * The home screen sections. sections is null when the payload omits it.
 */
public class InitData implements Serializable {

    private List<Section> sections;

    public InitData() {
    }

    public List<Section> getSections() {
        return sections;
    }

    @Override
    public String toString() {
        return "InitData{" +
                "sections=" + sections +
                '}';
    }
}
