/*
 * Paging request filtered by second- and third-level category id strings, with offset then limit
 * as the last two constructor arguments.
 */
package com.brivavik.bizranking.network.request;

public class ListCarDiscountByCategoryIdRequest {

    private String secondCategoryId;
    private String thirdCategoryId;
    private int offset;
    private int limit;

    public ListCarDiscountByCategoryIdRequest(String secondCategoryId, String thirdCategoryId, int offset, int limit) {
        this.secondCategoryId = secondCategoryId;
        this.thirdCategoryId = thirdCategoryId;
        this.offset = offset;
        this.limit = limit;
    }
}
