/*
 * Request body of three string ids, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class DiscountGatherRequest {

    private String rankingId;
    private String brandId;
    private String globalId;

    /**
     * Arguments are renamed on storage: brandSeriesId goes into brandId and globalDiscountId into
     * globalId.
     */
    public DiscountGatherRequest(String rankingId, String brandSeriesId, String globalDiscountId) {
        this.rankingId = rankingId;
        this.brandId = brandSeriesId;
        this.globalId = globalDiscountId;
    }
}
