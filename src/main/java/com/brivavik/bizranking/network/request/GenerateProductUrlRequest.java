/*
 * Holds a product id and a lifeActivityId, which may be null, both set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GenerateProductUrlRequest {
    private int productId;
    private Integer lifeActivityId;

    public GenerateProductUrlRequest(int productId, Integer lifeActivityId) {
        this.productId = productId;
        this.lifeActivityId = lifeActivityId;
    }
}
