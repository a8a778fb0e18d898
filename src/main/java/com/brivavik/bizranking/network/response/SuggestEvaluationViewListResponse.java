/*
 * Wraps a list of suggested evaluation views; the getter returns the stored list unchanged,
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SuggestEvaluationView;

import java.util.List;

public class SuggestEvaluationViewListResponse {

    private List<SuggestEvaluationView> suggestEvaluations;

    public List<SuggestEvaluationView> getSuggestEvaluations() {
        return suggestEvaluations;
    }
}
