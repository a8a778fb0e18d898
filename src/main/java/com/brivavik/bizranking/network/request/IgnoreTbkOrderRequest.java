/*
 * Pairs a special id with a trade id, both primitive longs set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IgnoreTbkOrderRequest {
    private long specialId;
    private long tradeId;

    public IgnoreTbkOrderRequest(long specialId, long tradeId) {
        this.specialId = specialId;
        this.tradeId = tradeId;
    }
}
