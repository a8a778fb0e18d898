/*
 * Carries a target type and id, a Long item id and an ad zone id; every field is an object type,
 * so any of them may be null.
 */
package com.brivavik.bizranking.network.request;

public class GenerateKuaiShouPromotionGoodsUrlRequest {
    private Integer targetType;
    private String targetId;
    private Long itemId;
    private String adZoneId;

    public GenerateKuaiShouPromotionGoodsUrlRequest(Integer targetType, String targetId, Long itemId, String adZoneId) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.itemId = itemId;
        this.adZoneId = adZoneId;
    }
}
