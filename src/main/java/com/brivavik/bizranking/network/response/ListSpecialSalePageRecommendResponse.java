/*
 * Carries recommended purchases for the special sale page as discount views, returned as stored
 * and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class ListSpecialSalePageRecommendResponse {
    private List<DiscountView> recommendedPurchases;

    public List<DiscountView> getRecommendedPurchases() {
        return recommendedPurchases;
    }
}
