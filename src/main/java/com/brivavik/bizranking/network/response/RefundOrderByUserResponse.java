/*
 * Wraps one ShoppingResponse under the name result; the getter and setter pass the reference
 * through, null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingResponse;

public class RefundOrderByUserResponse {
    private ShoppingResponse result;

    public ShoppingResponse getResult() {
        return result;
    }

    public void setResult(ShoppingResponse result) {
        this.result = result;
    }
}
