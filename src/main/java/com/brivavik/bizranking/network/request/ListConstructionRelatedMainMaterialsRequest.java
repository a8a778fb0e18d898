/*
 * Wraps a boxed Integer second-category id; a null is stored as is rather than defaulting to zero.
 */
package com.brivavik.bizranking.network.request;

public class ListConstructionRelatedMainMaterialsRequest {

    private Integer secondCategoryId;

    public ListConstructionRelatedMainMaterialsRequest(Integer secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }
}
