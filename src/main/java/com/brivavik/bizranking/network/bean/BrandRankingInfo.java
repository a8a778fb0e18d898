/*
 * Read-only holder for one brand's place in a ranking: its integer rank, logo, names, associated
 * category id and ranking reason. Only getters are declared, so an unfilled rank reads as 0 and
 * unfilled strings read as null.
 */
package com.brivavik.bizranking.network.bean;

public class BrandRankingInfo {
    private int rank;
    private String brandLogo;
    private String brandName;
    private String brandRankingName;
    private String associatedCategoryId;
    private String rankingReason;

    public String getAssociatedCategoryId() {
        return associatedCategoryId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandRankingName() {
        return brandRankingName;
    }

    public int getRank() {
        return rank;
    }

    public String getRankingReason() {
        return rankingReason;
    }
}
