/*
 * Read-only question and answer pair, both strings, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SubsidyIllustrate {

    private String answer;
    private String question;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
