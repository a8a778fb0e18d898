/*
 * Holds a single primitive int pan category id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntPanCategoryIdRequest {
    private int panCategoryId;

    public IntPanCategoryIdRequest(int panCategoryId) {
        this.panCategoryId = panCategoryId;
    }
}
