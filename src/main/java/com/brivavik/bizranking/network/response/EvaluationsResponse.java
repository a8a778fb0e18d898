/*
 * Holds evaluations and exposes only those whose type is supported.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;

import java.util.ArrayList;
import java.util.List;

public class EvaluationsResponse {

    private List<Evaluation> evaluations;

    /**
     * Builds a new list on each call, skipping nulls and any item whose type
     * Evaluation.isSupportedType rejects. A null or empty field gives an empty list.
     */
    public List<Evaluation> getEvaluations() {
        List<Evaluation> list = new ArrayList<>();
        if (evaluations != null && !evaluations.isEmpty()) {
            for (Evaluation evaluation : evaluations) {
                if (evaluation != null && Evaluation.isSupportedType(evaluation.getType())) {
                    list.add(evaluation);
                }
            }
        }
        return list;
    }
}
