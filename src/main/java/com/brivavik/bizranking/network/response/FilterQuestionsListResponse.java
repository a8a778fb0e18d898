/*
 * Holds a count of filters and a list of filter form questions, both readable and replaceable.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FilterFormQuestion;

import java.util.List;

public class FilterQuestionsListResponse {

    /**
     * Boxed, so it stays null until set, and unboxing a null from getFilterCount throws a
     * NullPointerException.
     */
    private Integer filterCount;
    private List<FilterFormQuestion> questions;

    public Integer getFilterCount() {
        return filterCount;
    }

    public List<FilterFormQuestion> getQuestions() {
        return questions;
    }

    /**
     * Takes a primitive, so once set through here the count can no longer be null.
     */
    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
    }

    public void setQuestions(List<FilterFormQuestion> questions) {
        this.questions = questions;
    }
}
