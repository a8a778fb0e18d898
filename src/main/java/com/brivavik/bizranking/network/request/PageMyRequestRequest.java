/*
 * Paging request with an int filter type; the constructor takes limit first, then offset, then
 * filterType.
 */
package com.brivavik.bizranking.network.request;

public class PageMyRequestRequest {

    private int offset;
    private int limit;
    private int filterType;

    public PageMyRequestRequest(int limit, int offset, int filterType) {
        this.limit = limit;
        this.offset = offset;
        this.filterType = filterType;
    }
}
