/*
 * Holds a category id and a brand id plus offset and limit for paging; the constructor stores all
 * four without range checks.
 */
package com.brivavik.bizranking.network.request;

public class CategoryIdBrandIdPagingRequest {
    private String categoryId;
    private String brandId;
    private int offset;
    private int limit;

    public CategoryIdBrandIdPagingRequest(String categoryId, String brandId, int offset, int limit) {
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.offset = offset;
        this.limit = limit;
    }
}
