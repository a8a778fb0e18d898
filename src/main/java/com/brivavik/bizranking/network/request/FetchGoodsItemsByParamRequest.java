/*
 * Request body with an int user type and spu, sku and shop id strings, passed to the constructor
 * in that order.
 */
package com.brivavik.bizranking.network.request;

public class FetchGoodsItemsByParamRequest {

    private int userType;
    private String spuId;
    private String skuId;
    private String shopId;

    public FetchGoodsItemsByParamRequest(int userType, String spuId, String skuId, String shopId) {
        this.userType = userType;
        this.spuId = spuId;
        this.skuId = skuId;
        this.shopId = shopId;
    }
}
