/*
 * Display model of one high-school ranking: rankingId, title, photo URL and its
 * SchoolSubRankingSimpleDisplayView sub-rankings.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * <pre>
 * 高中榜单数据
 * </pre>
 */
public class HighSchoolRankingDisplayView {
    private String photoUrl;
    private Integer rankingId;
    private List<SchoolSubRankingSimpleDisplayView> subRankings;
    private String title;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    /**
     * Goes through ListUtils.removeNullObject on each call instead of returning the field as
     * stored.
     */
    public List<SchoolSubRankingSimpleDisplayView> getSubRankings() {
        return ListUtils.removeNullObject(subRankings);
    }

    public String getTitle() {
        return title;
    }
}
