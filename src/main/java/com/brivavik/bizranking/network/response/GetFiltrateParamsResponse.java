/*
 * Holds three independent lists for filtering: BusinessArea objects, CityServiceType objects and
 * district names as plain strings, each with a plain getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BusinessArea;
import com.brivavik.bizranking.network.bean.CityServiceType;

import java.util.List;

public class GetFiltrateParamsResponse {

    private List<BusinessArea> businessAreas;
    private List<CityServiceType> cityServiceTypes;
    /**
     * Districts are bare strings, unlike the other two lists, so no typed object or id comes with
     * each entry.
     */
    private List<String> districts;

    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }

    public List<CityServiceType> getCityServiceTypes() {
        return cityServiceTypes;
    }

    public List<String> getDistricts() {
        return districts;
    }

    public void setBusinessAreas(List<BusinessArea> businessAreas) {
        this.businessAreas = businessAreas;
    }

    public void setCityServiceTypes(List<CityServiceType> cityServiceTypes) {
        this.cityServiceTypes = cityServiceTypes;
    }

    public void setDistricts(List<String> districts) {
        this.districts = districts;
    }
}
