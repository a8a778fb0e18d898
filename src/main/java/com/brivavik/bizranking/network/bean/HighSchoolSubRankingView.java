/*
 * Serializable sub-ranking: the parent rankingId, its own subRankingId, title, seq order and the
 * school entries in items. All values come back as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 高中榜单,子榜单信息
 * </pre>
 */
public class HighSchoolSubRankingView implements Serializable {
    private List<HighSchoolSubRankingGlobalView> items;

    /**
     * Both ids are boxed and may be null; seq is primitive and defaults to 0.
     */
    private Integer rankingId;
    private int seq;
    private Integer subRankingId;
    private String title;

    public List<HighSchoolSubRankingGlobalView> getItems() {
        return items;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public int getSeq() {
        return seq;
    }

    public Integer getSubRankingId() {
        return subRankingId;
    }

    public String getTitle() {
        return title;
    }
}
