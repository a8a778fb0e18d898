/*
 * Tracks progress through a list of insurance questions using a total count and a completed count,
 * and derives the remaining questions from them.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class InsuranceQuestionSimpleView {
    private Integer completeCount;
    private List<String> questions;
    private Integer totalCount;

    public Integer getCompleteCount() {
        return completeCount;
    }

    public List<String> getQuestions() {
        return questions == null ? new ArrayList<>() : questions;
    }

    /**
     * Gives 0 if either count is missing; a total of 5 with 2 complete gives 3.
     */
    public Integer getRemainCount() {
        return totalCount == null || completeCount == null ? 0 : totalCount - completeCount;
    }

    /**
     * While unfinished, returns the questions after the completed ones. For questions A to E with
     * 2 complete and a total of 5, subList(2, 5) gives C, D, E as a view backed by the question
     * list. When the counts are equal, the full list is returned.
     */
    public List<String> getRemainQuestions() {
        if (totalCount.equals(completeCount)) return getQuestions();
        return getQuestions().isEmpty() ? new ArrayList<>() : getQuestions().subList(completeCount, totalCount);
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public boolean isCompleted() {
        return totalCount.equals(completeCount);
    }
}
