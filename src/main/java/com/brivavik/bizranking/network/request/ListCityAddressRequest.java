/*
 * Wraps one string province code, stored as passed, null included.
 */
package com.brivavik.bizranking.network.request;

public class ListCityAddressRequest {
    private String provinceCode;

    public ListCityAddressRequest(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
