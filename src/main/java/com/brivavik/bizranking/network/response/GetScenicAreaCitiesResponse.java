/*
 * Holds city lists for scenic-area rankings plus a national ranking flag and icon; both city
 * getters pass the raw lists through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;
import java.util.Objects;

public class GetScenicAreaCitiesResponse {
    private Boolean existNationalRanking;
    private String nationalRankingIcon;
    private List<CityServiceCityView> scenicAreaCities;
    private List<CityServiceCityView> unReleasedCities;

    public String getNationalRankingIcon() {
        return nationalRankingIcon;
    }

    public List<CityServiceCityView> getScenicAreaCities() {
        return ListUtils.removeNullObject(scenicAreaCities);
    }

    public List<CityServiceCityView> getUnReleasedCities() {
        return ListUtils.removeNullObject(unReleasedCities);
    }

    /**
     * The flag is a boxed Boolean, so null or FALSE both read as false; only an explicit TRUE
     * returns true.
     */
    public boolean isExistNationalRanking() {
        return Objects.equals(Boolean.TRUE,existNationalRanking);
    }
}
