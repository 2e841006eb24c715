/*
 * A titled word list: an id, English and Hindi titles, and a list of VocabularyData word pairs,
 * read from snake_case keys such as vocabulary_data. Gson can build it through the no-argument
 * constructor, or code can build it directly through the full constructor.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Vocabulary implements Serializable {

    private int id;

    @SerializedName("title_english")
    private String titleEnglish;
    @SerializedName("title_hindi")
    private String titleHindi;
    /**
     * Null when the vocabulary_data key is absent. The full constructor stores the passed list
     * itself, so outside changes to that list appear here.
     */
    @SerializedName("vocabulary_data")
    private List<VocabularyData> vocabularyDataList;

    public Vocabulary() {
    }

    public Vocabulary(int id, String titleEnglish, String titleHindi, List<VocabularyData> vocabularyDataList) {
        this.id = id;
        this.titleEnglish = titleEnglish;
        this.titleHindi = titleHindi;
        this.vocabularyDataList = vocabularyDataList;
    }

    public int getId() {
        return id;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public List<VocabularyData> getVocabularyDataList() {
        return vocabularyDataList;
    }

    @Override
    public String toString() {
        return "Vocabulary{" +
                "id=" + id +
                ", titleEnglish='" + titleEnglish + '\'' +
                ", titleHindi='" + titleHindi + '\'' +
                ", vocabularyDataList=" + vocabularyDataList +
                '}';
    }
}
