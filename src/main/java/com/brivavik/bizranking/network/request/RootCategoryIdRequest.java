/*
 * Pairs a root category id with a list of favorite category ids; the list reference is stored as
 * given.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class RootCategoryIdRequest {
    private String rootCategoryId;
    private List<Long> favoriteCategoryIdList;

    public RootCategoryIdRequest(String rootCategoryId, List<Long> favoriteCategoryIdList) {
        this.rootCategoryId = rootCategoryId;
        this.favoriteCategoryIdList = favoriteCategoryIdList;
    }
}
