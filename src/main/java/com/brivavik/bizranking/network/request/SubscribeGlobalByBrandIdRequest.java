/*
 * Wraps a single brand id, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class SubscribeGlobalByBrandIdRequest {

    private String brandId;

    public SubscribeGlobalByBrandIdRequest(String brandId) {
        this.brandId = brandId;
    }
}
