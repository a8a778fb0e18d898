/*
 * Identifies a brand within a sub-ranking. The ranking, category and brand ids are strings and
 * only the sub-ranking id is an Integer, so swapping two string arguments would still compile.
 */
package com.brivavik.bizranking.network.request;

public class GetSubRankingBrandDetailRequest {
    private String rankingId;
    private String categoryId;
    private Integer subRankingId;
    private String brandId;

    public GetSubRankingBrandDetailRequest(String rankingId, String categoryId, Integer subRankingId, String brandId) {
        this.rankingId = rankingId;
        this.categoryId = categoryId;
        this.subRankingId = subRankingId;
        this.brandId = brandId;
    }
}
