/*
 * Holds a post id with limit and offset paging values; the constructor takes limit before offset.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetCommentsByPostIdRequest {

    private int limit;
    private int offset;
    private String postId;

    public GetCommentsByPostIdRequest(int limit, int offset, String postId) {
        this.limit = limit;
        this.offset = offset;
        this.postId = postId;
    }

}
