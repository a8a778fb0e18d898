/*
 * Wraps one promotion view for a scene type; it may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.WeworkPromotionView;

public class GetWeworkPromotionInfoBySceneTypeResponse {

    private WeworkPromotionView promotion;

    public WeworkPromotionView getPromotion() {
        return promotion;
    }
}
