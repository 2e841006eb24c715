/*
 * Holds one scripted dialogue: an id, a title, the friend's name, a difficulty level, and four
 * message lists split by speaker and by language. Gson can fill it through the no-argument
 * constructor using the snake_case keys in SerializedName, while the full constructor builds it
 * directly in code. Nothing here validates any field, so an absent key leaves its field null.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConversationDataResponse implements Serializable {

    private int id;
    private String title;
    @SerializedName("friend_name")
    private String friendName;
    @SerializedName("difficulty_level")
    private String difficultyLevel;
    /**
     * The four lists are kept separate rather than as pairs, and no length check ties index i of a
     * Hindi list to index i of its English list, so any pairing depends on the source data.
     */
    @SerializedName("my_hindi_messages")
    private List<String> myHindiMessages;
    @SerializedName("my_english_messages")
    private List<String> myEnglishMessages;
    @SerializedName("friend_hindi_messages")
    private List<String> friendHindiMessages;
    @SerializedName("friend_english_messages")
    private List<String> friendEnglishMessages;

    public ConversationDataResponse() {
    }

    /**
     * Stores the passed list references directly, so later changes to those lists show through the
     * getters.
     */
    public ConversationDataResponse(int id, String title, String friendName, String difficultyLevel, List<String> myHindiMessages, List<String> myEnglishMessages, List<String> friendHindiMessages, List<String> friendEnglishMessages) {
        this.id = id;
        this.title = title;
        this.friendName = friendName;
        this.difficultyLevel = difficultyLevel;
        this.myHindiMessages = myHindiMessages;
        this.myEnglishMessages = myEnglishMessages;
        this.friendHindiMessages = friendHindiMessages;
        this.friendEnglishMessages = friendEnglishMessages;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public List<String> getMyHindiMessages() {
        return myHindiMessages;
    }

    public List<String> getMyEnglishMessages() {
        return myEnglishMessages;
    }

    public List<String> getFriendHindiMessages() {
        return friendHindiMessages;
    }

    public List<String> getFriendEnglishMessages() {
        return friendEnglishMessages;
    }

    @Override
    public String toString() {
        return "ConversationDataResponse{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", friendName='" + friendName + '\'' +
                ", difficultyLevel='" + difficultyLevel + '\'' +
                ", myHindiMessages=" + myHindiMessages +
                ", myEnglishMessages=" + myEnglishMessages +
                ", friendHindiMessages=" + friendHindiMessages +
                ", friendEnglishMessages=" + friendEnglishMessages +
                '}';
    }
}
