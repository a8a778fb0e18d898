/*
 * Combines a boxed Integer navigation id with a string goods ranking id; either may be null, since
 * both are stored as passed.
 */
package com.brivavik.bizranking.network.request;

public class ListCategoryNavigationGoodsRankingRequest {
    private Integer naviId;
    private String goodsRankingId;

    public ListCategoryNavigationGoodsRankingRequest(Integer naviId, String goodsRankingId) {
        this.naviId = naviId;
        this.goodsRankingId = goodsRankingId;
    }
}
