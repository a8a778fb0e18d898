/*
 * Holds an author id, an optional Long cid and boxed page and size values for a paged live room
 * product request.
 */
package com.brivavik.bizranking.network.request;

public class PageLiveRoomProductRequest {
    private String authorBuyinId;
    private Integer page;
    private Integer size;
    private Long cid;

    /**
     * Takes the id, then cid, then page and size, which differs from the field order.
     */
    public PageLiveRoomProductRequest(String authorBuyinId, Long cid, Integer page, Integer size) {
        this.authorBuyinId = authorBuyinId;
        this.cid = cid;
        this.page = page;
        this.size = size;
    }

    /**
     * Leaves cid null.
     */
    public PageLiveRoomProductRequest(String authorBuyinId, Integer page, Integer size) {
        this.authorBuyinId = authorBuyinId;
        this.page = page;
        this.size = size;
    }
}
