package com.ixtadex.english.hindi.translate.language.word.dictionary.models;

import java.io.Serializable;

/**
 * An English word or sentence (question) with its Hindi meaning (answer). The no-arg instance has
 * a null question and serves as the ad row placeholder.
 */
public class QuestionAnswer implements Serializable {

    private String question;
    private String answer;

    public QuestionAnswer() {
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public String toString() {
        return "QuestionAnswer{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
