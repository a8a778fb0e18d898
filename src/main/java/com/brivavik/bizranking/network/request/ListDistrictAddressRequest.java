/*
 * Wraps one string city code, stored as passed, null included.
 */
package com.brivavik.bizranking.network.request;

public class ListDistrictAddressRequest {

    private String cityCode;

    public ListDistrictAddressRequest(String cityCode) {
        this.cityCode = cityCode;
    }
}
