/*
 * Carries a page id together with offset and limit values, all fixed when the object is
 * constructed.
 */
package com.brivavik.bizranking.network.request;

public class PageIdPagingRequest {

    private String pageId;
    private int offset;
    private int limit;

    public PageIdPagingRequest(String pageId, int offset, int limit) {
        this.pageId = pageId;
        this.offset = offset;
        this.limit = limit;
    }
}
