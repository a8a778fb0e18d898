/*
 * Holds a list of simple rankings for a response.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.ArrayList;
import java.util.List;

public class ListSimpleRankingsResponse {
    private List<SimpleTargetView> rankings;

    /**
     * Never returns null: a missing list becomes a fresh empty ArrayList, so items added to that
     * list do not reach the field.
     */
    public List<SimpleTargetView> getRankings() {
        return rankings == null ? new ArrayList<SimpleTargetView>() : rankings;
    }

    public void setRankings(List<SimpleTargetView> rankings) {
        this.rankings = rankings;
    }
}
