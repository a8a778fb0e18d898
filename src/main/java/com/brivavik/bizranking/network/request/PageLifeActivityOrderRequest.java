/*
 * Holds an integer type selector with page and size values for a paged order request.
 */
package com.brivavik.bizranking.network.request;

public class PageLifeActivityOrderRequest {
    private int type;
    private int page;
    private int size;

    public PageLifeActivityOrderRequest(int type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }
}
