/*
 * Wraps a single commodity id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CommodityIdRequest {
    private String commodityId;

    public CommodityIdRequest(String commodityId) {
        this.commodityId = commodityId;
    }
}
