/*
 * Holds one city id; despite the name, it is a boxed Integer and may be null.
 */
package com.brivavik.bizranking.network.request;

public class IntCityIdRequest {
    private Integer cityId;

    public IntCityIdRequest(Integer cityId) {
        this.cityId = cityId;
    }
}
