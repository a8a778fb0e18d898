/*
 * Pairs a ranking id and its category name with an observed flag, each read and written through
 * plain accessors.
 */
package com.brivavik.bizranking.network.bean;

public class BrandSubscribeItem {

    private String rankingId;

    private String categoryName;

    /**
     * Defaults to false until setObserved is called.
     */
    private boolean observed;

    public String getCategoryName() {
        return categoryName;
    }

    public String getRankingId() {
        return rankingId;
    }

    public boolean isObserved() {
        return observed;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setObserved(boolean observed) {
        this.observed = observed;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }
}
