/*
 * Wraps one string country code, stored as passed, null included.
 */
package com.brivavik.bizranking.network.request;

public class ListProvinceAddressRequest {

    private String countryCode;

    public ListProvinceAddressRequest(String countryCode) {
        this.countryCode = countryCode;
    }
}
