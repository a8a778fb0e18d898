/*
 * Pairs a brand id with an integer sort column code, both set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class BrandIdSortColRequest {

    private String brandId;
    private int sortCol;

    public BrandIdSortColRequest(String brandId, int sortCol) {
        this.brandId = brandId;
        this.sortCol = sortCol;
    }
}
