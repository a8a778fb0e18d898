/*
 * Holds a list of ranking entries as a plain bean; the getter returns the stored list as it is,
 * null included.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchResultRankingsResponse {

    private List<SimpleTargetView> rankings;

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public void setRankings(List<SimpleTargetView> rankings) {
        this.rankings = rankings;
    }
}
