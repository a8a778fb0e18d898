/*
 * Carries one item id string, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ItemIdRequest {

    private String itemId;

    public ItemIdRequest(String itemId) {
        this.itemId = itemId;
    }

}
