/*
 * Bundles an order id, a remark and a numeric reason type, each fixed once in the constructor with
 * no accessors.
 */
package com.brivavik.bizranking.network.request;

public class CancelOrderByUserRequest {
    private String orderId;
    private String remark;
    private int reasonType;

    public CancelOrderByUserRequest(String orderId, String remark, int reasonType) {
        this.orderId = orderId;
        this.remark = remark;
        this.reasonType = reasonType;
    }
}
