/*
 * Holds a list of boxed Long category ids, returned as stored.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class CategoryIdListResponse {
    private List<Long> categoryIdList;

    public List<Long> getCategoryIdList() {
        return categoryIdList;
    }
}
