/*
 * Request body wrapping one primitive long order id, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class LongOrderIdRequest {

    private long orderId;

    public LongOrderIdRequest(long orderId) {
        this.orderId = orderId;
    }
}
