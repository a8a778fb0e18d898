/*
 * Wraps a hospital ranking view, declared by fully qualified name.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalRankingView;

public class HospitalRankingViewResponse {

    private com.brivavik.bizranking.network.bean.HospitalRankingView ranking;

    public HospitalRankingView getRanking() {
        return ranking;
    }

}
