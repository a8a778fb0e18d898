/*
 * Pairs a long trade id with an int scene; the id is a long, so it is not held to int range.
 */
package com.brivavik.bizranking.network.request;

public class ListMemberOrderRefundRecordRequest {
    private long tradeId;
    private int scene;

    public ListMemberOrderRefundRecordRequest(long tradeId, int scene) {
        this.tradeId = tradeId;
        this.scene = scene;
    }
}
