/*
 * Wraps a single trade parent id held as a primitive long, so it can't be null and defaults to 0.
 */
package com.brivavik.bizranking.network.request;

public class TradeParentIdRequest {

    private long tradeParentId;

    public TradeParentIdRequest(long tradeParentId) {
        this.tradeParentId = tradeParentId;
    }
}
