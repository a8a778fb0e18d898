/*
 * Holds three separate City lists: all cities, published cities and unpublished cities.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.City;

import java.util.List;

public class ListCityResponse {

    /**
     * Nothing here keeps the three lists consistent with each other; each getter returns its field
     * as stored.
     */
    private List<City> cities;
    private List<City> publishedCities;
    private List<City> unpublishedCities;

    public List<City> getCities() {
        return cities;
    }

    public List<City> getPublishedCities() {
        return publishedCities;
    }

    public List<City> getUnpublishedCities() {
        return unpublishedCities;
    }
}
