/*
 * Wraps a single university ranking view under ranking, with a read-only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UniversityRankingView;

public class UniversityRankingViewResponse {

    private UniversityRankingView ranking;

    public UniversityRankingView getRanking() {
        return ranking;
    }
}
