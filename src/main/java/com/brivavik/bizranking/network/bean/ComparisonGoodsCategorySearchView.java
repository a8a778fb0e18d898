/*
 * Serializable category search criteria: ranking category id and title, an optional price range, a
 * domestic-only flag, a required keyword and a set of comparison category ids. Unlike the other
 * views it has setters, so callers can build or narrow the criteria before passing it on. Buyer
 * request histories use its ranking category id for comparison and its title for labels.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.Set;

public class ComparisonGoodsCategorySearchView implements Serializable{

    private String rankingCategoryId;
    private String title;
    /**
     * Boxed prices and flag, so null marks a bound or filter that is not set, which is distinct
     * from 0 or false.
     */
    private Double minPrice;
    private Double maxPrice;
    private Boolean needDomestic;
    private String necessaryWord;
    private Set<Integer> comparisonCategoryIds;

    public Set<Integer> getComparisonCategoryIds() {
        return comparisonCategoryIds;
    }

    public void setComparisonCategoryIds(Set<Integer> comparisonCategoryIds) {
        this.comparisonCategoryIds = comparisonCategoryIds;
    }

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

    public String getTitle() {
        return title;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public void setNecessaryWord(String necessaryWord) {
        this.necessaryWord = necessaryWord;
    }

    public void setNeedDomestic(Boolean needDomestic) {
        this.needDomestic = needDomestic;
    }

    public void setRankingCategoryId(String rankingCategoryId) {
        this.rankingCategoryId = rankingCategoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
