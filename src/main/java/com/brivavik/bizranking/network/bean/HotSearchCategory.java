/*
 * Holds one hot-search category as a ranking category id and name, plus optional filters: a price
 * range, a required word, a domestic flag and a sort number.
 */
package com.brivavik.bizranking.network.bean;

public class HotSearchCategory {

    /**
     * These fields use wrapper types, so absent values stay null, and callers must check them
     * before unboxing.
     */
    private Double maxPrice;
    private Double minPrice;
    private String necessaryWord;
    private Boolean needDomestic;
    private String rankingCategoryId;
    private String rankingCategoryName;
    private Integer sortNo;

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public String getNecessaryWord() {
        return necessaryWord;
    }

    public Boolean getNeedDomestic() {
        return needDomestic;
    }

    public String getRankingCategoryId() {
        return rankingCategoryId;
    }

    public String getRankingCategoryName() {
        return rankingCategoryName;
    }

    public Integer getSortNo() {
        return sortNo;
    }
}
