/*
 * Carries a sort type with a page and a page size for one paged request.
 */
package com.brivavik.bizranking.network.request;

public class SortTypePageRequest {

    private int sortType;
    private int page;
    private int size;

    public SortTypePageRequest(int sortType, int page, int size) {
        this.sortType = sortType;
        this.page = page;
        this.size = size;
    }
}
