/*
 * Pages comments for one string video page id; the constructor takes limit and offset before the
 * id.
 */
package com.brivavik.bizranking.network.request;

public class ListVideoPageCommentsRequest {

    private int limit;
    private int offset;
    private String videoPageId;

    public ListVideoPageCommentsRequest(int limit, int offset, String videoPageId) {
        this.limit = limit;
        this.offset = offset;
        this.videoPageId = videoPageId;
    }

}
