/*
 * Wraps a boxed Integer ranking id, which may therefore be null.
 */
package com.brivavik.bizranking.network.request;

public class ListAllScenicAreaRankingItemRequest {
    private Integer rankingId;

    public ListAllScenicAreaRankingItemRequest(Integer rankingId) {
        this.rankingId = rankingId;
    }
}
