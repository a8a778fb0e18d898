/*
 * Holds filters for a related-items query by item, target, ranking and brand, plus an offset and a
 * limit.
 */
package com.brivavik.bizranking.network.request;

public class GetDiscountRelatedInfoRequest {
    private int filterItemId;
    private String targetId;
    private String rankingId;
    private String brandId;
    /**
     * Offset and limit are plain ints stored without any range check, so negative values pass
     * through unchanged.
     */
    private int offset;
    private int limit;

    public GetDiscountRelatedInfoRequest(int filterItemId, String targetId, String rankingId, String brandId, int offset, int limit) {
        this.filterItemId = filterItemId;
        this.targetId = targetId;
        this.rankingId = rankingId;
        this.brandId = brandId;
        this.offset = offset;
        this.limit = limit;
    }
}
