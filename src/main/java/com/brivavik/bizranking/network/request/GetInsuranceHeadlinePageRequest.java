/*
 * Holds a first and a second catalogue id with page and size. All four are Integer, so each may be
 * null.
 */
package com.brivavik.bizranking.network.request;

public class GetInsuranceHeadlinePageRequest {
    private Integer firstCatalogueId;
    private Integer secondCatalogueId;
    private Integer page;
    private Integer size;

    public GetInsuranceHeadlinePageRequest(Integer firstCatalogueId, Integer secondCatalogueId, Integer page, Integer size) {
        this.firstCatalogueId = firstCatalogueId;
        this.secondCatalogueId = secondCatalogueId;
        this.page = page;
        this.size = size;
    }
}
