/*
 * Wraps a single city code string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CityCodeRequest {
    private String cityCode;

    public CityCodeRequest(String cityCode) {
        this.cityCode = cityCode;
    }
}
