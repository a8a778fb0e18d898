/*
 * A directory of primary school rankings, identified by a nullable id and a title.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class PrimarySchoolDirectoryView {
    private Integer directoryId;
    private String directoryTitle;
    private List<PrimarySchoolRankingView> rankings;


    public Integer getDirectoryId() {
        return directoryId;
    }

    public String getDirectoryTitle() {
        return directoryTitle;
    }

    public List<PrimarySchoolRankingView> getRankings() {
        // Returns the result of ListUtils.removeNullObject on the stored rankings, not the field
        // itself.
        return ListUtils.removeNullObject(rankings);
    }
}
