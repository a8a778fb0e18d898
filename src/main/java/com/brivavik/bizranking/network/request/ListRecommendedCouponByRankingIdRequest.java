/*
 * Paging request scoped to one ranking id string, taking offset and then limit as its
 * constructor's last arguments.
 */
package com.brivavik.bizranking.network.request;

public class ListRecommendedCouponByRankingIdRequest {

    private String rankingId;
    private int offset;
    private int limit;

    public ListRecommendedCouponByRankingIdRequest(String rankingId, int offset, int limit) {
        this.rankingId = rankingId;
        this.offset = offset;
        this.limit = limit;
    }
}
