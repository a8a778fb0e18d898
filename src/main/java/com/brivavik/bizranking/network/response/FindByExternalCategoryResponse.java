/*
 * Wraps a list of evaluations; with no setter, the list stays null unless it is filled from
 * outside.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;

import java.util.List;

public class FindByExternalCategoryResponse {
    private List<Evaluation> evaluationList;

    public List<Evaluation> getEvaluationList() {
        return evaluationList;
    }
}
