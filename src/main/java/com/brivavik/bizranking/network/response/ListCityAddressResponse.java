/*
 * Holds city entries and can also present them as an array of names.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityVO;

import java.util.List;

public class ListCityAddressResponse {

    private List<CityVO> cities;

    public List<CityVO> getCities() {
        return cities;
    }

    /**
     * Builds an array the same length as cities, with entries in the same order. Each entry is
     * that city's getName value. The cities list must be set first.
     */
    public String[] getCitiesStringArray() {
        String[] citiesStringArray = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            citiesStringArray[i] = cities.get(i).getName();
        }
        return citiesStringArray;
    }

    public void setCities(List<CityVO> cities) {
        this.cities = cities;
    }
}
