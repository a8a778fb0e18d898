/*
 * Bundles a scene, a paging offset and limit, and a phase id; the constructor takes them in that
 * order, with phase id last.
 */
package com.brivavik.bizranking.network.request;

public class ListRecommendedSaleDiscountRequest {
    private String scene;
    private int offset;
    private int limit;
    private String phaseId;

    public ListRecommendedSaleDiscountRequest(String scene, int offset, int limit, String phaseId) {
        this.scene = scene;
        this.offset = offset;
        this.limit = limit;
        this.phaseId = phaseId;
    }
}
