/*
 * Paging request with offset and limit plus a separate guide90Offset, all ints passed in that
 * order.
 */
package com.brivavik.bizranking.network.request;

public class PageNewMultiEvaluationHomeDisplayViewRequest {

    private int offset;
    private int limit;
    private int guide90Offset;

    public PageNewMultiEvaluationHomeDisplayViewRequest(int offset, int limit, int guide90Offset) {
        this.offset = offset;
        this.limit = limit;
        this.guide90Offset = guide90Offset;
    }
}
