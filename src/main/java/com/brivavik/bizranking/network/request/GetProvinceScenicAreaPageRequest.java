/*
 * Holds a province id, a longitude and a latitude. All three are boxed types, so each may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetProvinceScenicAreaPageRequest {
    private Integer provinceId;
    private Double longitude;
    private Double latitude;

    public GetProvinceScenicAreaPageRequest(Integer provinceId, Double longitude, Double latitude) {
        this.provinceId = provinceId;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
