/*
 * Wraps an insurance ranking view, declared by fully qualified name.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceRankingView;

public class InsuranceRankingViewResponse {

    private com.brivavik.bizranking.network.bean.InsuranceRankingView ranking;

    public InsuranceRankingView getRanking() {
        return ranking;
    }

}
