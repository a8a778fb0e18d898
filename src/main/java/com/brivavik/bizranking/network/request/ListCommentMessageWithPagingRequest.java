/*
 * Holds only limit and offset paging values, both ints set by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ListCommentMessageWithPagingRequest {

    private int limit;
    private int offset;

    public ListCommentMessageWithPagingRequest(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

}
