/*
 * Request body holding a tljInfoId and a spuId; the boxed tljInfoId may be null.
 */
package com.brivavik.bizranking.network.request;

public class AcquireTljRequest {

    private Integer tljInfoId;
    private String spuId;

    public AcquireTljRequest(Integer tljInfoId, String spuId) {
        this.tljInfoId = tljInfoId;
        this.spuId = spuId;
    }
}
