/*
 * Mutable model of one question in a filter form: text, summary, weight, formId, questionId,
 * whether several answers may be chosen, and the FilterFormAnswer options. isHaveAnswerSummary
 * scans those options to tell whether any one carries its own summary text.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.List;

public class FilterFormQuestion {
    private List<FilterFormAnswer> answers;
    private int formId;
    private boolean multiSelection;
    private String question;
    private int questionId;
    private String summary;
    private int weight;

    public List<FilterFormAnswer> getAnswers() {
        return answers;
    }

    public int getFormId() {
        return formId;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getSummary() {
        return summary;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Stops at the first answer whose summary is non-null and non-empty. An empty list gives
     * false. The loop iterates answers directly, so the list must be set first.
     */
    public boolean isHaveAnswerSummary() {
        for (FilterFormAnswer answer : answers) {
            if (!TextUtils.isEmpty(answer.getSummary())) {
                return true;
            }
        }
        return false;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setAnswers(List<FilterFormAnswer> answers) {
        this.answers = answers;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
