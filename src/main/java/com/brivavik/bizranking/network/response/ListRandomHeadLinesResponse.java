/*
 * Holds two ComponentItemView lists, cityRankings and rankings, which share an element type but
 * are set and read separately; either may be null, and neither is sorted, merged or checked here.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentItemView;

import java.util.List;

public class ListRandomHeadLinesResponse {
    private List<ComponentItemView> cityRankings;
    private List<ComponentItemView> rankings;

    public List<ComponentItemView> getCityRankings() {
        return cityRankings;
    }

    public List<ComponentItemView> getRankings() {
        return rankings;
    }

    public void setCityRankings(List<ComponentItemView> cityRankings) {
        this.cityRankings = cityRankings;
    }

    public void setRankings(List<ComponentItemView> rankings) {
        this.rankings = rankings;
    }
}
