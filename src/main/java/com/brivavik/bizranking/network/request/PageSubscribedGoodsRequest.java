/*
 * Holds an integer query type selector with page and size values for a paged subscribed goods
 * request.
 */
package com.brivavik.bizranking.network.request;

public class PageSubscribedGoodsRequest {
    private int queryType;
    private int page;
    private int size;

    public PageSubscribedGoodsRequest(int queryType, int page, int size) {
        this.queryType = queryType;
        this.page = page;
        this.size = size;
    }
}
