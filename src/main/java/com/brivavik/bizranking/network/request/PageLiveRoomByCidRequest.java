/*
 * Holds page, size and a string cid for a paged live room request; the constructor takes cid last.
 */
package com.brivavik.bizranking.network.request;

public class PageLiveRoomByCidRequest {
    private int page;
    private int size;
    private String cid;

    public PageLiveRoomByCidRequest(int page, int size, String cid) {
        this.page = page;
        this.size = size;
        this.cid = cid;
    }
}
