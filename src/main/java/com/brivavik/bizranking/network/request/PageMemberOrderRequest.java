/*
 * Holds a long special id, an integer type, page, size and a group-buying flag for a paged member
 * order request, all set once here.
 */
package com.brivavik.bizranking.network.request;

public class PageMemberOrderRequest {
    private long specialId;
    private int type;
    private int page;
    private int size;
    private boolean isGroupBuying;
    public PageMemberOrderRequest(long specialId, int type, int page, int size, boolean isGroupBuying) {
        this.specialId = specialId;
        this.type = type;
        this.page = page;
        this.size = size;
        this.isGroupBuying = isGroupBuying;
    }
}
