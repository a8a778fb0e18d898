/*
 * Paging request for material tied to a boxed item id and a leaf category name; the constructor
 * takes page before size.
 */
package com.brivavik.bizranking.network.request;

public class ListItemHotMaterialRequest {

    private Long itemId;
    private String catLeafName;
    private int size;
    private int page;

    public ListItemHotMaterialRequest(Long itemId, String catLeafName, int page, int size) {
        this.itemId = itemId;
        this.catLeafName = catLeafName;
        this.size = size;
        this.page = page;
    }
}
