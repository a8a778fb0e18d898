/*
 * Holds only a page number and a page size for a generic paged request.
 */
package com.brivavik.bizranking.network.request;

public class PageSizeRequest {
    private int page;
    private int size;

    public PageSizeRequest(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
