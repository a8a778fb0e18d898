/*
 * Holds a list of EvaluationSampleView entries named samples, which getSamples returns as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.EvaluationSampleView;

import java.util.List;

public class EvaluationSampleViewListResponse {
    private List<EvaluationSampleView> samples;

    public List<EvaluationSampleView> getSamples() {
        return samples;
    }
}
