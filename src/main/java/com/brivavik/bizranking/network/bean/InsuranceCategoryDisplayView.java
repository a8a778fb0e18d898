/*
 * Summarizes one insurance category for display with its id, photo, title and ranking count.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceCategoryDisplayView {
    private Integer categoryId;
    private String photoUrl;
    private Integer rankingCount;
    private String title;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returns the count as text, with a missing count shown as "0".
     */
    public String getRankingCount() {
        return String.valueOf(rankingCount == null ? 0 : rankingCount);
    }

    public String getTitle() {
        return title;
    }
}
