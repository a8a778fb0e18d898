/*
 * Holds a category id with offset and limit paging values, stored as given with no range check.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CategoryIdLimitOffsetRequest {

    private int offset;
    private int limit;
    private String categoryId;

    public CategoryIdLimitOffsetRequest(int offset, int limit, String categoryId) {
        this.offset = offset;
        this.limit = limit;
        this.categoryId = categoryId;
    }

}
