/*
 * Middle level of the common-phrases tree: a topic's name, its translation from the JSON key
 * name_translated, and its list of taglines, filled reflectively by Gson.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonPhrasesTopic implements Serializable {

	public CommonPhrasesTopic() {

	}

	private String name;

	@SerializedName("name_translated")
	private String translated;

	private List<CommonPhrasesTagline> taglines;

	public String getName() {
		return name;
	}

	public String getTranslated() {
		return translated;
	}

	public List<CommonPhrasesTagline> getTaglines() {
		return taglines;
	}

	@Override
	public String toString() {
		// Includes the full toString of every tagline in the list.
		return "CommonPhrasesTopic{name='" + name + "', translated='"
				+ translated + "', taglines=" + taglines + "}";
	}

}
