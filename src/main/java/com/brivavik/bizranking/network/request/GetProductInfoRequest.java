/*
 * Holds one product info id string, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetProductInfoRequest {
    private String productInfoId;

    public GetProductInfoRequest(String productInfoId) {
        this.productInfoId = productInfoId;
    }
}
