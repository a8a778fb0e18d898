/*
 * Has the same shape as the category product-set request plus a ranking id; all five private
 * fields are written only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ListCategorySalePageWikiRequest {
    private String categoryId;
    private String phaseId;
    /**
     * Null is accepted here, as for the other string fields.
     */
    private String rankingId;
    private int offset;
    private int limit;

    public ListCategorySalePageWikiRequest(String categoryId, String phaseId, String rankingId, int offset, int limit) {
        this.categoryId = categoryId;
        this.phaseId = phaseId;
        this.rankingId = rankingId;
        this.offset = offset;
        this.limit = limit;
    }
}
