/*
 * Carries one city id string, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CityIdRequest {

    private String cityId;

    public CityIdRequest(String cityId) {
        this.cityId = cityId;
    }

}
