/*
 * Carries a category id, a phase id and a paging window of offset and limit, all set by the
 * constructor and never changed afterward.
 */
package com.brivavik.bizranking.network.request;

public class ListCategorySalePageProductSetRequest {
    private String categoryId;
    private String phaseId;
    /**
     * Offset and limit are stored unchecked, so zero or negative values pass through as given.
     */
    private int offset;
    private int limit;

    public ListCategorySalePageProductSetRequest(String categoryId, String phaseId, int offset, int limit) {
        this.categoryId = categoryId;
        this.phaseId = phaseId;
        this.offset = offset;
        this.limit = limit;
    }
}
