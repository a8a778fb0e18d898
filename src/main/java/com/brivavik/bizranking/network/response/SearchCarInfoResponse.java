/*
 * Carries car search results as two lists of simple targets, rankings and series, each returned as
 * stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchCarInfoResponse {
    private List<SimpleTargetView> rankings;
    private List<SimpleTargetView> series;

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public List<SimpleTargetView> getSeries() {
        return series;
    }
}
