/*
 * Request body naming an order by its long tradeId and numIid pair.
 */
package com.brivavik.bizranking.network.request;

public class IgnoreJdOrderRequest {

    private long tradeId;
    private long numIid;

    public IgnoreJdOrderRequest(long tradeId, long numIid) {
        this.tradeId = tradeId;
        this.numIid = numIid;
    }
}
