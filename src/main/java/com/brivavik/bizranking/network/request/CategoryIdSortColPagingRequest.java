/*
 * Carries a category id and an integer sort column code, plus offset and limit values for paging,
 * all fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class CategoryIdSortColPagingRequest {

    private String categoryId;
    private int sortCol;
    private int offset;
    private int limit;

    public CategoryIdSortColPagingRequest(String categoryId, int sortCol, int offset, int limit) {
        this.categoryId = categoryId;
        this.sortCol = sortCol;
        this.offset = offset;
        this.limit = limit;
    }
}
