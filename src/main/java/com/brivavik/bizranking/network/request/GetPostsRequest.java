/*
 * Holds limit and offset paging values, a special topic id and an int type, stored as given in
 * that order.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetPostsRequest {
    private int limit;
    private int offset;
    private String specialTopicId;
    private int type;

    public GetPostsRequest(int limit, int offset, String specialTopicId, int type) {
        this.limit = limit;
        this.offset = offset;
        this.specialTopicId = specialTopicId;
        this.type = type;
    }
}
