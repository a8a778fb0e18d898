/*
 * Wraps a list of Long category ids, stored as the caller's list reference, not a copy.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class FavoriteCategoryIdListRequest {
    private List<Long> favoriteCategoryIdList;

    public FavoriteCategoryIdListRequest(List<Long> favoriteCategoryIdList) {
        this.favoriteCategoryIdList = favoriteCategoryIdList;
    }
}
