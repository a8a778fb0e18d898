/*
 * Holds a series id and a ranking id, both set once by the constructor; the class has no getters
 * or setters.
 */
package com.brivavik.bizranking.network.response;

public class GetCarSeriesDetailRequest {

    private String seriesId;
    private String rankingId;

    public GetCarSeriesDetailRequest(String seriesId, String rankingId) {
        this.seriesId = seriesId;
        this.rankingId = rankingId;
    }
}
