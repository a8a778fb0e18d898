/*
 * Holds a city code and a district code as strings, both stored unchanged.
 */
package com.brivavik.bizranking.network.request;

public class GetCityMapBaseInfoRequest {
    private String cityCode;
    private String districtCode;

    public GetCityMapBaseInfoRequest(String cityCode, String districtCode) {
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }
}
