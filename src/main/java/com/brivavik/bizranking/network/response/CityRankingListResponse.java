/*
 * Holds a list of city rankings. The getter returns the stored list itself, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityRanking;

import java.util.List;

public class CityRankingListResponse {

    private List<CityRanking> cityRankings;

    public List<CityRanking> getCityRankings() {
        return cityRankings;
    }
}
