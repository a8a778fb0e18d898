/*
 * Holds a national flag, an integer ranking id, and page and size values for a paged department
 * ranking item request, all as primitives.
 */
package com.brivavik.bizranking.network.request;

public class PageDepartmentRankingItemRequest {
    private boolean national;
    private int rankingId;
    private int page;
    private int size;

    public PageDepartmentRankingItemRequest(boolean national, int rankingId, int page, int size) {
        this.national = national;
        this.rankingId = rankingId;
        this.page = page;
        this.size = size;
    }
}
