/*
 * Wraps one SearchPromotionView, which its getter returns unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchPromotionView;

public class SearchTargetToPromotionResponse {
    private SearchPromotionView promotionView;

    public SearchPromotionView getPromotionView() {
        return promotionView;
    }
}
