/*
 * Holds one promotion request whose url loses a trailing marker in the constructor; the other five
 * values are stored unchanged, and applyCouponGift may be null.
 */
package com.brivavik.bizranking.network.request;

public class GenerateVipPromotionRequest {
    private String url;

    private String goodsId;

    private String chanTag;

    private Integer targetType;

    private String targetId;

    private Boolean applyCouponGift;

    public GenerateVipPromotionRequest(String url, String goodsId, String chanTag, Integer targetType, String targetId, Boolean applyCouponGift) {
        // A url without the marker at its end is kept whole, even if the marker appears earlier in
        // it; null stays null.
        if(url != null && url.endsWith("#guiderank_wph")){
            url = url.replace("#guiderank_wph", "");
        }
        this.url = url;
        this.goodsId = goodsId;
        this.chanTag = chanTag;
        this.targetType = targetType;
        this.targetId = targetId;
        this.applyCouponGift = applyCouponGift;
    }
}
