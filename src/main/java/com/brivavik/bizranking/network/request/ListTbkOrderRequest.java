/*
 * Pages orders for a long special id and an int type, with offset given before limit.
 */
package com.brivavik.bizranking.network.request;

public class ListTbkOrderRequest {
    private long specialId;
    private int type;
    private int offset;
    private int limit;

    public ListTbkOrderRequest(long specialId, int type, int offset, int limit) {
        this.specialId = specialId;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
    }
}
