/*
 * Holds a point of interest's id, name and distance as strings that are read through getters and
 * have no setters.
 */
package com.brivavik.bizranking.network.bean;

public class PoiInfo {
    private String poiId;
    private String name;
    private String distance;

    public String getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getPoiId() {
        return poiId;
    }
}
