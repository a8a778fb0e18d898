/*
 * Holds a required primitive province id with page and size values for a paged request.
 */
package com.brivavik.bizranking.network.request;

public class ProvinceIdPageSizeRequest {

    private int provinceId;
    private int page;
    private int size;

    public ProvinceIdPageSizeRequest(int provinceId, int page, int size) {
        this.provinceId = provinceId;
        this.page = page;
        this.size = size;
    }
}
