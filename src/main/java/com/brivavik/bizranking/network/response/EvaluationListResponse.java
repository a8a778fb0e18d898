/*
 * Holds an evaluation list and returns it as stored, with no filtering or null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;

import java.util.List;

public class EvaluationListResponse {

    private List<Evaluation> evaluationList;

    public List<Evaluation> getEvaluationList() {
        return evaluationList;
    }
}
