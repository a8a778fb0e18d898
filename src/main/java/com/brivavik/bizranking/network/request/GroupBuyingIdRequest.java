/*
 * Request body wrapping one boxed group-buying id, which may be null.
 */
package com.brivavik.bizranking.network.request;

public class GroupBuyingIdRequest {

    private Integer groupBuyingId;

    public GroupBuyingIdRequest(Integer groupBuyingId) {
        this.groupBuyingId = groupBuyingId;
    }
}
