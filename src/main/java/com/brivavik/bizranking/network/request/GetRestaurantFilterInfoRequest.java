/*
 * Holds a boxed city id and district id, set once in the constructor; either may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetRestaurantFilterInfoRequest {
    private Integer cityId;
    private Integer districtId;

    public GetRestaurantFilterInfoRequest(Integer cityId, Integer districtId) {
        this.cityId = cityId;
        this.districtId = districtId;
    }
}
