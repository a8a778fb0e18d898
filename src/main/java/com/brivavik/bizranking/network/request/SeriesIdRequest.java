/*
 * Wraps a single series id string.
 */
package com.brivavik.bizranking.network.request;

public class SeriesIdRequest {

    private String seriesId;

    public SeriesIdRequest(String seriesId) {
        this.seriesId = seriesId;
    }

}
