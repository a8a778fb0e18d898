/*
 * A sub-ranking reference with a ranking id, a sub-ranking id and a title, all nullable and read
 * through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SchoolSubRankingSimpleDisplayView {

    private Integer rankingId;

    private Integer subRankingId;

    private String title;

    public Integer getRankingId() {
        return rankingId;
    }

    public Integer getSubRankingId() {
        return subRankingId;
    }

    public String getTitle() {
        return title;
    }
}
