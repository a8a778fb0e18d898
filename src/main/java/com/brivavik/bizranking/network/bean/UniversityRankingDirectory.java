/*
 * Groups rankings under a directory id and title.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class UniversityRankingDirectory {
    private Integer id;
    private String title;
    private List<UniversityRankingDisplayView> rankings;

    public Integer getId() {
        return id;
    }

    /**
     * Returns the result of ListUtils.removeNullObject applied to the stored list. It is computed
     * on each call instead of returning the field directly.
     */
    public List<UniversityRankingDisplayView> getRankings() {
        return ListUtils.removeNullObject(rankings);
    }

    public String getTitle() {
        return title;
    }
}
