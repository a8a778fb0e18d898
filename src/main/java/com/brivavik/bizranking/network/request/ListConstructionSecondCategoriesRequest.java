/*
 * Wraps a boxed Integer first-category id; a null is stored as is rather than defaulting to zero.
 */
package com.brivavik.bizranking.network.request;

public class ListConstructionSecondCategoriesRequest {
    private Integer firstCategoryId;

    public ListConstructionSecondCategoriesRequest(Integer firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }
}
