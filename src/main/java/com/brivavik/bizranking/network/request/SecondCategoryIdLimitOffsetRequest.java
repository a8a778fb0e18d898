/*
 * Carries a second category id with a limit and an offset; the constructor takes the limit before
 * the offset, the reverse of the second-level paging request.
 */
package com.brivavik.bizranking.network.request;

public class SecondCategoryIdLimitOffsetRequest {

    private String secondCategoryId;
    private int limit;
    private int offset;

    public SecondCategoryIdLimitOffsetRequest(String categoryId, int limit, int offset) {
        this.secondCategoryId = categoryId;
        this.limit = limit;
        this.offset = offset;
    }
}
