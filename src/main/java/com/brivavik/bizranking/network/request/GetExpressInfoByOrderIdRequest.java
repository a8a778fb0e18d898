/*
 * Pairs an order id string with an int index, both stored as given.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetExpressInfoByOrderIdRequest {

    private int index;
    private String orderId;

    public GetExpressInfoByOrderIdRequest(int index, String orderId) {
        this.index = index;
        this.orderId = orderId;
    }
}
