/*
 * Read-only holder of QuestionAndAnswer items, the same element type that
 * QuestionAndAnswerListResponse uses.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.QuestionAndAnswer;

import java.util.List;

public class MyDialogQuestionListResponse {

    private List<QuestionAndAnswer> questions;

    public List<QuestionAndAnswer> getQuestions() {
        return questions;
    }
}
