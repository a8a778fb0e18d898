/*
 * Holds one city ranking id string, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetCityRankingByIdRequest {
    private String cityRankingId;

    public GetCityRankingByIdRequest(String cityRankingId) {
        this.cityRankingId = cityRankingId;
    }
}
