/*
 * Holds a second category id string plus page and size values for a paged third-category listing.
 */
package com.brivavik.bizranking.network.request;

public class PageIntelligenceThirdCategoryRequest {
    private String secondCategoryId;
    private int page;
    private int size;

    public PageIntelligenceThirdCategoryRequest(String secondCategoryId, int page, int size) {
        this.secondCategoryId = secondCategoryId;
        this.page = page;
        this.size = size;
    }
}
