/*
 * Holds one hotel scene filter option as a nullable name and integer type.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceHotelFilterSceneView {

    private String hotelSceneName;
    private Integer hotelSceneType;

    public String getHotelSceneName() {
        return hotelSceneName;
    }

    public Integer getHotelSceneType() {
        return hotelSceneType;
    }
}
