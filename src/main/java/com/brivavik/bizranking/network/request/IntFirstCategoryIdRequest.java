/*
 * Holds a single primitive int first category id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntFirstCategoryIdRequest {
    private int firstCategoryId;

    public IntFirstCategoryIdRequest(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }
}
