/*
 * Holds a single primitive int item id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntItemIdRequest {
    private int itemId;

    public IntItemIdRequest(int itemId) {
        this.itemId = itemId;
    }
}
