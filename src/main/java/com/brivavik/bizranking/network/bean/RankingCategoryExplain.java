/*
 * Carries the title and description text for the ranking named by rankingId, using plain getters
 * and setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * 品类说明
 */
public class RankingCategoryExplain implements Serializable {

    private String description;
    /**
     * rankingId is a String here, while RankingPayload and RankingSeqDisplayView hold it as an
     * Integer, so moving the value between these classes requires parsing or formatting it.
     */
    private String rankingId;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
