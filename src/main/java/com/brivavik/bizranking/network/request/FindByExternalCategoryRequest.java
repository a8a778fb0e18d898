/*
 * Queries by a long external category id for an int user type, paged by offset and limit, with
 * orderRule as a free string; nothing is validated here.
 */
package com.brivavik.bizranking.network.request;

public class FindByExternalCategoryRequest {
    private int userType;
    private long externalCategoryId;
    private int offset;
    private int limit;
    private String orderRule;

    public FindByExternalCategoryRequest(int userType, long externalCategoryId, int offset, int limit, String orderRule) {
        this.userType = userType;
        this.externalCategoryId = externalCategoryId;
        this.offset = offset;
        this.limit = limit;
        this.orderRule = orderRule;
    }
}
