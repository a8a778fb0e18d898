/*
 * Wraps a boxed Integer second-category id, so a null passes through unchanged.
 */
package com.brivavik.bizranking.network.request;

public class ListBriefConstructionArticlesRequest {

    private Integer secondCategoryId;

    public ListBriefConstructionArticlesRequest(Integer secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }
}
