/*
 * Carries a string ranking category id and a string ad code, both stored exactly as passed, nulls
 * included.
 */
package com.brivavik.bizranking.network.request;

public class ListCategorySearchPromotionRequest {
    private String rankingCategoryId;
    private String adCode;

    public ListCategorySearchPromotionRequest(String rankingCategoryId, String adCode) {
        this.rankingCategoryId = rankingCategoryId;
        this.adCode = adCode;
    }
}
