/*
 * Gathers target, product and related ids for a live-room URL request; every numeric id is boxed,
 * so any of them may be null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class GenerateDouDianLiveRoomUrlRequest {
    private String buyinId;
    private Integer targetType;
    private String targetId;
    private Long productId;
    private String adzoneId;
    private Long sklId;
    private Long specId;
    private Long comparisonGoodsId;
    private String viewId;
    private String locationAdCode;

    public GenerateDouDianLiveRoomUrlRequest(String buyinId, Integer targetType, String targetId, Long productId, String adzoneId, Long sklId, Long specId, Long comparisonGoodsId, String viewId) {
        this.buyinId = buyinId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.productId = productId;
        this.adzoneId = adzoneId;
        this.sklId = sklId;
        this.specId = specId;
        this.comparisonGoodsId = comparisonGoodsId;
        this.viewId = viewId;
        // Filled from the preferences helper rather than a parameter, so each request captures the
        // last located city adcode at the moment it is built, and later location changes do not
        // update it.
        this.locationAdCode = BizrankingPreHelper.getLastLocatedCityAdcode(false);
    }
}
