/*
 * Stores the given item id string in a field named numIid, not itemId, so the field and the
 * parameter differ in name.
 */
package com.brivavik.bizranking.network.request;

public class ItemIdTextRequest {

    private String numIid;

    public ItemIdTextRequest(String itemId) {
        this.numIid = itemId;
    }
}
