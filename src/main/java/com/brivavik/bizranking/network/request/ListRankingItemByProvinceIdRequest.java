/*
 * Pages ranking items for one int ranking id within one int province id; paging uses page and
 * size, passed last.
 */
package com.brivavik.bizranking.network.request;

public class ListRankingItemByProvinceIdRequest {
    private int rankingId;
    private int provinceId;
    private int page;
    private int size;

    public ListRankingItemByProvinceIdRequest(int rankingId, int provinceId, int page, int size) {
        this.rankingId = rankingId;
        this.provinceId = provinceId;
        this.page = page;
        this.size = size;
    }
}
