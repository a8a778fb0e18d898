/*
 * Holds a feed type with offset and limit for a paged feed request; the constructor takes offset
 * before limit.
 */
package com.brivavik.bizranking.network.request;

public class PageRecommendedFeedByTypeRequest {
    private int feedType;
    private int offset;
    private int limit;

    public PageRecommendedFeedByTypeRequest(int feedType, int offset, int limit) {
        this.feedType = feedType;
        this.offset = offset;
        this.limit = limit;
    }
}
