/*
 * Holds evaluations and strips null entries from them when they are read.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;

import java.util.ArrayList;
import java.util.List;

public class ListEvaluationsResponse {
    private List<Evaluation> evaluations;

    public List<Evaluation> getEvaluations() {
        if (evaluations != null && !evaluations.isEmpty()) {
            List<Evaluation> result = new ArrayList<>();
            for (Evaluation evaluation : evaluations) {
                if (evaluation != null) {
                    result.add(evaluation);
                }
            }
            return result;
        }
        // Reached only when the field is null or empty, so callers get null or that same empty
        // list instead of a fresh copy.
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }
}
