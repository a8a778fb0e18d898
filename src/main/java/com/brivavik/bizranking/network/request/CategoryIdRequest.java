/*
 * Wraps a single category id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CategoryIdRequest {
    private String categoryId;

    public CategoryIdRequest(String categoryId) {
        this.categoryId = categoryId;
    }
}
