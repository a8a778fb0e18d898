/*
 * Names a target by boxed id and type, both set once in the constructor and possibly null.
 */
package com.brivavik.bizranking.network.request;

public class GetStockTakingPageMainInfoRequest {
    private Integer targetId;
    private Integer targetType;

    public GetStockTakingPageMainInfoRequest(Integer targetId, Integer targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }
}
