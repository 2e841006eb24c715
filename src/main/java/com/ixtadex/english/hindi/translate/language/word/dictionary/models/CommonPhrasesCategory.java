/*
 * Middle level of the phrase tree: a category's name, its translation from the JSON key
 * name_translated, and its topics, each holding taglines, all filled reflectively by Gson.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonPhrasesCategory implements Serializable {

	public CommonPhrasesCategory() {

	}

	private String name;

	@SerializedName("name_translated")
	private String translated;

	private List<CommonPhrasesTopic> topics;

	public String getName() {
		return name;
	}

	public String getTranslated() {
		return translated;
	}

	public List<CommonPhrasesTopic> getTopics() {
		return topics;
	}

	@Override
	public String toString() {
		// Prints each topic in full and, through the topics, each tagline, so output grows with
		// the whole subtree.
		return "CommonPhrasesCategory{name='" + name + "', translated='"
				+ translated + "', topics=" + topics + "}";
	}

}
