/*
 * Holds an SPU id with offset and limit paging values, stored as given in that order.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetShoppingCommentPageRequest {

    private String spuId;
    private int offset;
    private int limit;

    public GetShoppingCommentPageRequest(String spuId, int offset, int limit){
        this.spuId = spuId;
        this.offset = offset;
        this.limit = limit;
    }
}
