/*
 * Pairs a list of favourite category ids with a version number; the list is kept by reference, not
 * copied.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class GetAIHomePageRequest {
    private List<Long> favoriteCategoryIdList;
    private int version;

    public GetAIHomePageRequest(List<Long> favoriteCategoryIdList, int version) {
        this.favoriteCategoryIdList = favoriteCategoryIdList;
        this.version = version;
    }
}
