/*
 * Holds a city record, optionally narrowed to one district, as serializable data read through
 * getters, with a joined city-and-district label and a check for complete district data.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CityServiceCityView implements Serializable {
    private String cityCode;
    private Integer cityId;
    private String cityName;
    private String districtCode;
    private Integer districtId;
    private String districtName;
    private String districtPhotoUrl;
    private String photoUrl;

    public String getCityCode() {
        return cityCode;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictPhotoUrl() {
        return districtPhotoUrl;
    }

    public String getFullDistrictName() {
        // Joins the two names with no separator; a null part appears as the text null through
        // string concatenation.
        return cityName + districtName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isHaveDistrictInfo() {
        // All three district fields must be present; TextUtils.isEmpty treats null and zero-length
        // strings as missing, so a blank string such as " " still counts, and districtPhotoUrl is
        // not checked.
        return !TextUtils.isEmpty(districtCode) && !TextUtils.isEmpty(districtName) && districtId != null;
    }
}
