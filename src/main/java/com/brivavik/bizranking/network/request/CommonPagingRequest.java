/*
 * Holds only an offset and a limit for paging; neither is range-checked here.
 */
package com.brivavik.bizranking.network.request;

public class CommonPagingRequest {
    private int offset;
    private int limit;

    public CommonPagingRequest(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
