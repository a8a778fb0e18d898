/*
 * Asks for one page of a ranking by primitive int ranking id, page number and page size.
 */
package com.brivavik.bizranking.network.request;

public class IntRankingIdPageRequest {
    private int rankingId;
    private int page;
    private int size;

    public IntRankingIdPageRequest(int rankingId, int page, int size) {
        this.rankingId = rankingId;
        this.page = page;
        this.size = size;
    }
}
