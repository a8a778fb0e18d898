/*
 * Wraps a single ShoppingResponse named result, with a getter and setter that store and return the
 * same reference.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingResponse;

public class CancelOrderByUserResponse {
    private ShoppingResponse result;

    public ShoppingResponse getResult() {
        return result;
    }

    public void setResult(ShoppingResponse result) {
        this.result = result;
    }
}
