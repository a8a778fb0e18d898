/*
 * Identifies a subscription by a ranking id and a brand id, both stored as given.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CancelSubscribeGlobalRequest {

    private String rankingId;
    private String brandId;

    public CancelSubscribeGlobalRequest(String rankingId, String brandId) {
        this.rankingId = rankingId;
        this.brandId = brandId;
    }

}
