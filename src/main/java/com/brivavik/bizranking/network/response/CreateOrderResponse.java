/*
 * Exposes a single result string through a getter, with no setter.
 */
package com.brivavik.bizranking.network.response;

public class CreateOrderResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
