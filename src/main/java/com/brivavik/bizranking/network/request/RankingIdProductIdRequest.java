/*
 * Pairs a ranking id with a product id, both strings, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RankingIdProductIdRequest {
    private String rankingId;
    private String productId;

    public RankingIdProductIdRequest(String rankingId, String productId) {
        this.rankingId = rankingId;
        this.productId = productId;
    }
}
