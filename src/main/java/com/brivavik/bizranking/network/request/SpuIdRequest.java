/*
 * Wraps one string spuId value, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class SpuIdRequest {

    private String spuId;

    public SpuIdRequest(String spuId) {
        this.spuId = spuId;
    }
}
