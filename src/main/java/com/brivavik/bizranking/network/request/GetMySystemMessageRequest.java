/*
 * Holds limit and offset paging values with an int message type, all three stored unchecked.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetMySystemMessageRequest {

    private int limit;
    private int offset;
    private int type;

    public GetMySystemMessageRequest(int limit, int offset, int type) {
        this.limit = limit;
        this.offset = offset;
        this.type = type;
    }
}
