/*
 * Read-only holder of QuestionAndAnswer items; the getter returns the stored list itself, not a
 * copy.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.QuestionAndAnswer;

import java.util.List;

public class QuestionAndAnswerListResponse {

    private List<QuestionAndAnswer> questionAndAnswers;

    public List<QuestionAndAnswer> getQuestionAndAnswers() {
        return questionAndAnswers;
    }
}
