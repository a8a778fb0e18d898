/*
 * Carries one KolRankingDetailView under the name ranking, and its getter returns it unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolRankingDetailView;

public class KolRankingDetailViewResponse {
    private KolRankingDetailView ranking;
    
    public KolRankingDetailView getRanking() {
        return  ranking;
    }
}
