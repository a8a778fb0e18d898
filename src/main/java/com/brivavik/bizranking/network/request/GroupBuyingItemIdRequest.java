/*
 * Request body wrapping one primitive int group-buying item id, never null.
 */
package com.brivavik.bizranking.network.request;

public class GroupBuyingItemIdRequest {

    private int groupBuyingItemId;

    public GroupBuyingItemIdRequest(int groupBuyingItemId) {
        this.groupBuyingItemId = groupBuyingItemId;
    }
}
