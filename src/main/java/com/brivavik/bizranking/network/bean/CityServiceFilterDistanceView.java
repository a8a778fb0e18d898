/*
 * Holds one distance filter option: a display tag and a kilometer value that may be null.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceFilterDistanceView {
    private String distanceTag;
    private Integer kilometer;

    public String getDistanceTag() {
        return distanceTag;
    }


    public Integer getKilometer() {
        return kilometer;
    }
}
