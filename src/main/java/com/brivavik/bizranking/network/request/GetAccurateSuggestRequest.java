/*
 * Holds a brand id and a panCategoryId, which may be null, with int page and size values for a
 * paged query.
 */
package com.brivavik.bizranking.network.request;

public class GetAccurateSuggestRequest {
    private String brandId;
    private Integer panCategoryId;
    private int page;
    private int size;

    public GetAccurateSuggestRequest(String brandId, Integer panCategoryId, int page, int size) {
        this.brandId = brandId;
        this.panCategoryId = panCategoryId;
        this.page = page;
        this.size = size;
    }
}
