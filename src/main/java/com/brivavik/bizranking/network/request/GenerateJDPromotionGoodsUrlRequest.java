/*
 * Carries material, coupon, ad zone, position and target values, plus an optional responsible pair
 * that only the longer constructor sets.
 */
package com.brivavik.bizranking.network.request;

public class GenerateJDPromotionGoodsUrlRequest {
    private String materialId;
    private String couponUrl;
    private String adZoneId;
    private Long positionId;
    private Integer targetType;
    private String targetId;
    private Integer responsibleType;
    private String responsibleId;

    public GenerateJDPromotionGoodsUrlRequest(String materialId, String couponUrl, String adZoneId, Long positionId, Integer targetType, String targetId) {
        // Strips a #guiderank_jd or #guiderank_jx marker when the id ends with it, so
        // "12345#guiderank_jd" becomes "12345". A null id, or one that ends with neither marker,
        // is stored unchanged. replace removes every occurrence of the matched marker, not only
        // the trailing one, and once the jd branch runs the jx marker is not checked.
        if (materialId != null && materialId.endsWith("#guiderank_jd")) {
            materialId = materialId.replace("#guiderank_jd", "");
        }else if(materialId != null && materialId.endsWith("#guiderank_jx")){
            materialId = materialId.replace("#guiderank_jx", "");
        }
        this.materialId = materialId;
        this.couponUrl = couponUrl;
        this.adZoneId = adZoneId;
        this.positionId = positionId;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    /**
     * responsibleType and responsibleId name who is credited for the promotion; the other values
     * are handled as in the six-argument constructor.
     */
    public GenerateJDPromotionGoodsUrlRequest(String materialId, String couponUrl, String adZoneId, Long positionId, Integer targetType, String targetId, Integer responsibleType, String responsibleId) {
        // Delegates first, so suffix stripping and the six shared fields are handled identically;
        // with the six-argument constructor, responsibleType and responsibleId stay null.
        this(materialId, couponUrl, adZoneId, positionId, targetType, targetId);
        this.responsibleType = responsibleType;
        this.responsibleId = responsibleId;
    }
}
