/*
 * Directory section with a title and its rankings. getRankings passes the stored list through
 * ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * <pre>
 * 高中目录信息
 * </pre>
 */
public class HighSchoolDirectoryView {
    private List<HighSchoolRankingDisplayView> rankings;
    private String title;

    public List<HighSchoolRankingDisplayView> getRankings() {
        return ListUtils.removeNullObject(rankings);
    }

    public String getTitle() {
        return title;
    }
}
