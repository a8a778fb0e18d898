/*
 * Holds ranking, category and brand ids as strings, plus an Integer nonRankingId. All four may be
 * null.
 */
package com.brivavik.bizranking.network.request;

public class GetNonRankingBrandDetailRequest {
    private String rankingId;
    private String categoryId;
    private Integer nonRankingId;
    private String brandId;

    public GetNonRankingBrandDetailRequest(String rankingId, String categoryId, Integer nonRankingId, String brandId) {
        this.rankingId = rankingId;
        this.categoryId = categoryId;
        this.nonRankingId = nonRankingId;
        this.brandId = brandId;
    }
}
