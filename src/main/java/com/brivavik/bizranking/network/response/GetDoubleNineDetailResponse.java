package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

/**
 * Two discount lists returned as stored, not copied or filtered; either may be null.
 */
public class GetDoubleNineDetailResponse {

    private List<DiscountView> discounts;
    private List<DiscountView> recommendedPurchases;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<DiscountView> getRecommendedPurchases() {
        return recommendedPurchases;
    }
}
