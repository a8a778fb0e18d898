/*
 * Pairs a location string with an int service type for a nearby search, both fixed at
 * construction.
 */
package com.brivavik.bizranking.network.request;

public class SearchAroundRequest {
    private String location;
    private int serviceType;

    public SearchAroundRequest(String location, int serviceType) {
        this.location = location;
        this.serviceType = serviceType;
    }
}
