/*
 * Holds a brand id together with an int offset and limit for paging.
 */
package com.brivavik.bizranking.network.request;

public class BrandIdWithPagingRequest {

    private String brandId;
    private int offset;
    private int limit;

    public BrandIdWithPagingRequest(String brandId, int offset, int limit) {
        this.brandId = brandId;
        this.offset = offset;
        this.limit = limit;
    }

}
