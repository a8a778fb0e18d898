/*
 * Paging request for one long item id, with page and size passed in that order.
 */
package com.brivavik.bizranking.network.request;

public class ItemIdPageSizeRequest {

    private long itemId;
    private int page;
    private int size;

    public ItemIdPageSizeRequest(long itemId, int page, int size) {
        this.itemId = itemId;
        this.page = page;
        this.size = size;
    }
}
