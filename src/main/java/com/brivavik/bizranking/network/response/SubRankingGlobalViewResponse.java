/*
 * Wraps a single sub-ranking global view, stored under the name brandDetail.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SubRankingGlobalView;

public class SubRankingGlobalViewResponse {

    private SubRankingGlobalView brandDetail;

    public SubRankingGlobalView getBrandDetail() {
        return brandDetail;
    }
}
