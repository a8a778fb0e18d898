/*
 * Wraps one product identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ProductIdRequest {
    private String productId;

    public ProductIdRequest(String productId) {
        this.productId = productId;
    }
}
