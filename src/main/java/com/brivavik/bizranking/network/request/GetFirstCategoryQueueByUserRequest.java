/*
 * Holds two lists, category ids as strings and favourite category ids as longs. Both are kept by
 * reference, and either may be null.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class GetFirstCategoryQueueByUserRequest {
    private List<String> categoryIds;

    private List<Long> favoriteCategoryIdList;

    public GetFirstCategoryQueueByUserRequest(List<String> categoryIds, List<Long> favoriteCategoryIdList) {
        this.categoryIds = categoryIds;
        this.favoriteCategoryIdList = favoriteCategoryIdList;
    }
}
