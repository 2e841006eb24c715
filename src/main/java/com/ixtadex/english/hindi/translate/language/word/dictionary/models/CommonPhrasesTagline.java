/*
 * Leaf of the common-phrases tree: one tagline and its translation, tagged with source and target
 * language values and with the category and topic names, original and translated, that it belongs
 * to. Every field except id and tagline takes its value from a snake_case JSON key through
 * SerializedName; those two use their own field names as keys.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonPhrasesTagline implements Serializable {

	public CommonPhrasesTagline() {

	}

	private int id;
	@SerializedName("lang_from")
	private String langFrom;
	@SerializedName("lang_to")
	private String langTo;

	@SerializedName("category")
	private String categoryName;
	@SerializedName("category_translated")
	private String categoryNameTranslated;

	@SerializedName("topic")
	private String topicName;
	@SerializedName("topic_translated")
	private String topicNameTranslated;
	private String tagline;
	@SerializedName("tagline_translated")
	private String taglineTranslated;

	public int getId() {
		return id;
	}

	public String getLangFrom() {
		return langFrom;
	}

	public String getLangTo() {
		return langTo;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryNameTranslated() {
		return categoryNameTranslated;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getTopicNameTranslated() {
		return topicNameTranslated;
	}

	public String getTagline() {
		return tagline;
	}

	public String getTaglineTranslated() {
		return taglineTranslated;
	}

	@Override
	public String toString() {
		// Each string field is wrapped in single quotes, so a missing field prints as 'null'.
		return "CommonPhrasesTagline{id=" + id + ", langFrom='" + langFrom
				+ "', langTo='" + langTo + "', categoryName='" + categoryName
				+ "', categoryNameTranslated='" + categoryNameTranslated
				+ "', topicName='" + topicName + "', topicNameTranslated='"
				+ topicNameTranslated + "', tagline='" + tagline
				+ "', taglineTranslated='" + taglineTranslated + "'}";
	}

}
