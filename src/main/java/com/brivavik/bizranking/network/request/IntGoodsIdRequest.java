/*
 * Holds a single primitive int goods id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntGoodsIdRequest {
    private int goodsId;

    public IntGoodsIdRequest(int goodsId) {
        this.goodsId = goodsId;
    }
}
