/*
 * Holds an Integer platform id, which may be null, with int page and size values.
 */
package com.brivavik.bizranking.network.request;

public class GetKolPlatformRankingPageRequest {
    private Integer platformId;
    private int page;
    private int size;

    public GetKolPlatformRankingPageRequest(Integer platformId, int page, int size) {
        this.platformId = platformId;
        this.page = page;
        this.size = size;
    }
}
