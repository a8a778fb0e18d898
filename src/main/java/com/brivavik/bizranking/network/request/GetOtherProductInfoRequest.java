/*
 * Holds one product id string, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetOtherProductInfoRequest {
    private String productId;

    public GetOtherProductInfoRequest(String productId) {
        this.productId = productId;
    }
}
