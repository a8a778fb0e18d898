/*
 * Pairs a numeric city id with its display name. The id is a primitive int, so it is never null.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class YicheCity implements Serializable{
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
