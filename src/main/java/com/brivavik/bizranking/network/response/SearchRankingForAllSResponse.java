/*
 * Wraps one list of SimpleTargetView rankings behind a plain getter and setter, returning the
 * stored reference; null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchRankingForAllSResponse {

    private List<SimpleTargetView> rankings;

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public void setRankings(List<SimpleTargetView> rankings) {
        this.rankings = rankings;
    }
}
