/*
 * Wraps a high-school ranking view; the field is declared with the fully qualified name of the
 * imported type.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HighSchoolRankingView;

public class HighSchoolRankingViewResponse {

    private com.brivavik.bizranking.network.bean.HighSchoolRankingView ranking;

    public HighSchoolRankingView getRanking() {
        return ranking;
    }

}
