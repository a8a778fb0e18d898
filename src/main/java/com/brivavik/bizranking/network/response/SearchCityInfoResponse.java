/*
 * Holds a list of Business items alongside a list of CityRanking items, both passed through plain
 * accessors that keep the given reference; either one stays null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityRanking;

import java.util.List;

public class SearchCityInfoResponse {

    private List<Business> businesses;
    private List<CityRanking> cityRankings;

    public List<Business> getBusinesses() {
        return businesses;
    }

    public List<CityRanking> getCityRankings() {
        return cityRankings;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public void setCityRankings(List<CityRanking> cityRankings) {
        this.cityRankings = cityRankings;
    }
}
