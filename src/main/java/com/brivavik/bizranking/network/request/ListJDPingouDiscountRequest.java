/*
 * Paging request for one pool id string, with offset then limit set at construction.
 */
package com.brivavik.bizranking.network.request;

public class ListJDPingouDiscountRequest {

    private String poolId;
    private int offset;
    private int limit;

    public ListJDPingouDiscountRequest(String poolId, int offset, int limit) {
        this.poolId = poolId;
        this.offset = offset;
        this.limit = limit;
    }
}
