/*
 * Carries several first-level category ids plus offset and limit values.
 */
package com.brivavik.bizranking.network.request;

public class ListCouponByFirstCategoryIdsRequest {

    private String[] firstCategoryIds;
    private int offset;
    private int limit;

    /**
     * The array is stored by reference, so later changes the caller makes to it show up in this
     * request.
     */
    public ListCouponByFirstCategoryIdsRequest(String[] firstCategoryIds, int offset, int limit) {
        this.firstCategoryIds = firstCategoryIds;
        this.offset = offset;
        this.limit = limit;
    }
}
