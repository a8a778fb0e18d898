/*
 * Response that splits cities into two lists, those with rankings and those without. Each getter
 * runs its private list through ListUtils.removeNullObject on every call, so callers never get the
 * field itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetCityServiceCitiesResponse {

    private List<CityServiceCityView> cities;
    private List<CityServiceCityView> unReleasedCities;

    /**
     * 所有有排行榜的城市
     * @return cities
     */
    public List<CityServiceCityView> getCities() {
        return ListUtils.removeNullObject(cities);
    }

    /**
     * 所有尚无排行榜的城市
     * @return unReleasedCities
     */
    public List<CityServiceCityView> getUnReleasedCities() {
        return ListUtils.removeNullObject(unReleasedCities);
    }


}
