/*
 * Stores the values for one promotion-link request. The six-argument constructor removes a
 * trailing marker from the url. The eight-argument constructor runs it first and then sets the
 * responsible pair. No getters are defined.
 */
package com.brivavik.bizranking.network.request;

public class GenerateSuningPromotionGoodsUrlRequest {

    private String adZoneId;

    private String couponUrl;

    private Integer targetType;

    private String targetId;

    private String promotionId;

    private String url;
    /**
     * Null unless the eight-argument constructor is used.
     */
    private Integer responsibleType;
    private String responsibleId;

    public GenerateSuningPromotionGoodsUrlRequest(String url, String couponUrl, String promotionId, String adZoneId, Integer targetType, String targetId) {
        // Removal happens only when the url ends with the marker, yet replace strips every
        // occurrence of it; a null url stays null.
        if(url != null && url.endsWith("#guiderank_sn")){
            url = url.replace("#guiderank_sn", "");
        }
        this.url = url;
        this.couponUrl = couponUrl;
        this.promotionId = promotionId;
        this.adZoneId = adZoneId;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    /**
     * responsibleType and responsibleId name who is credited for the promotion; the other values
     * are handled as in the six-argument constructor.
     */
    public GenerateSuningPromotionGoodsUrlRequest(String url, String couponUrl, String promotionId, String adZoneId, Integer targetType, String targetId, Integer responsibleType, String responsibleId) {
        this(url, couponUrl, promotionId, adZoneId, targetType, targetId);
        this.responsibleType = responsibleType;
        this.responsibleId = responsibleId;
    }
}
