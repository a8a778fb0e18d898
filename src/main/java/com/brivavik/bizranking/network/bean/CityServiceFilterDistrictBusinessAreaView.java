/*
 * Groups business-area filter options under one district, with all three values supplied through
 * the constructor and read back through getters.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class CityServiceFilterDistrictBusinessAreaView {
    private Integer districtId;
    private String districtName;
    private List<CityServiceFilterBusinessAreaView> businessAreas;

    public CityServiceFilterDistrictBusinessAreaView(Integer districtId, String districtName, List<CityServiceFilterBusinessAreaView> businessAreas) {
        this.districtId = districtId;
        this.districtName = districtName;
        this.businessAreas = businessAreas;
    }

    public List<CityServiceFilterBusinessAreaView> getBusinessAreas() {
        // Passes the stored list through ListUtils.removeNullObject on every call instead of
        // returning the field as it was given to the constructor.
        return ListUtils.removeNullObject(businessAreas);
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
