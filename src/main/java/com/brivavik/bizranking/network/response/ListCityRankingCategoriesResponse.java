/*
 * Holds the city list, the ranking categories and two location codes. Setters exist for the
 * categories, cities and cityCode, but adCode has no setter, so within this class it can only be
 * read.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.City;
import com.brivavik.bizranking.network.bean.CityRankingCategory;

import java.util.List;

/**
 * 城市列表和对应的类别列表的返回bean
 *
 */

public class ListCityRankingCategoriesResponse {
    private String adCode;
    private List<CityRankingCategory> categories;
    private List<City> cities;
    private String cityCode;

    public String getAdCode() {
        return adCode;
    }

    public List<CityRankingCategory> getCategories() {
        return categories;
    }

    public List<City> getCities() {
        return cities;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCategories(List<CityRankingCategory> categories) {
        this.categories = categories;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
