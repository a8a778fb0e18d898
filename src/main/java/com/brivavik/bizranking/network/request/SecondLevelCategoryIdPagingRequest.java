/*
 * Carries a second-level category id with an offset and a limit for one paged request; here the
 * offset comes first, unlike in SecondCategoryIdLimitOffsetRequest.
 */
package com.brivavik.bizranking.network.request;

public class SecondLevelCategoryIdPagingRequest {

    private String secondLevelCategoryId;
    private int offset;
    private int limit;

    public SecondLevelCategoryIdPagingRequest(String secondLevelCategoryId, int offset, int limit) {
        this.secondLevelCategoryId = secondLevelCategoryId;
        this.offset = offset;
        this.limit = limit;
    }
}
