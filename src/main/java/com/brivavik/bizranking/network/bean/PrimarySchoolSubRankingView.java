/*
 * A serializable link from a ranking to one of its sub-rankings, with a title. Both ids are
 * nullable Integers returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PrimarySchoolSubRankingView implements Serializable {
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
