/*
 * Asks for a page of entries tied to one string item id, paging by page and size rather than
 * offset and limit, plus an onGlobal boolean flag.
 */
package com.brivavik.bizranking.network.request;

public class ListItemRecommendedMaterialRequest {
    private String itemId;
    private int page;
    private int size;
    private boolean onGlobal;

    public ListItemRecommendedMaterialRequest(String itemId, int page, int size, boolean onGlobal) {
        this.itemId = itemId;
        this.page = page;
        this.size = size;
        this.onGlobal = onGlobal;
    }
}
