/*
 * Serializable, read-only city entry with a boxed cityId, a title and a GeoPoint location. A
 * missing cityId stays null.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class HospitalCityDirectoryView implements Serializable {
    private Integer cityId;
    private GeoPoint location;
    private String title;

    public Integer getCityId() {
        return cityId;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
