/*
 * Pairs a city id, held here as a String rather than an Integer, with an int service type.
 */
package com.brivavik.bizranking.network.request;

public class SearchRandAreaRequest {
    private String cityId;
    private int serviceType;

    public SearchRandAreaRequest(String cityId, int serviceType) {
        this.cityId = cityId;
        this.serviceType = serviceType;
    }
}
