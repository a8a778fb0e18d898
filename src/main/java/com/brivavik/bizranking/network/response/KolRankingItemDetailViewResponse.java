/*
 * Carries one KolRankingItemDetailView under the name detail, and its getter returns it unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolRankingItemDetailView;

public class KolRankingItemDetailViewResponse {
    private KolRankingItemDetailView detail;
    
    public KolRankingItemDetailView getDetail(){
        return detail;
    }
}
