/*
 * Pairs a pid with an item id, both strings stored exactly as passed.
 */
package com.brivavik.bizranking.network.request;

public class GetCouponInfoByItemIdRequest {
    private String pid;
    private String itemId;

    public GetCouponInfoByItemIdRequest(String pid, String itemId) {
        this.pid = pid;
        this.itemId = itemId;
    }
}
