/*
 * Wraps a single school ranking view and returns it unchanged, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PrimarySchoolRankingView;

public class PrimarySchoolRankingViewResponse {
    private PrimarySchoolRankingView ranking;

    public PrimarySchoolRankingView getRanking() {
        return ranking;
    }
}
