/*
 * Holds an area code, a location string and an isSameCity flag. The flag is a primitive boolean
 * and cannot be null.
 */
package com.brivavik.bizranking.network.request;

public class GetCityPageDataRequest {
    private String adCode;
    private String location;
    private boolean isSameCity;

    public GetCityPageDataRequest(String adCode, String location, boolean isSameCity) {
        this.adCode = adCode;
        this.location = location;
        this.isSameCity = isSameCity;
    }
}
