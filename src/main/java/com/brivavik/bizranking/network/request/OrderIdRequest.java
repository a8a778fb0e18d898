/*
 * Wraps one order identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class OrderIdRequest {
    private String orderId;
    public OrderIdRequest(String orderId) {
        this.orderId = orderId;
    }
}
