/*
 * Exposes one order id string through a getter, with no setter.
 */
package com.brivavik.bizranking.network.response;

public class OrderIdResponse {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
