/*
 * Groups four lists of recommended purchasing views (special offers, cullings, hugely popular
 * purchasings and coupons) with search options and an int count per group. Search options and
 * counts only have getters, while the four lists can be both read and replaced. The counts are
 * separate fields, not list sizes, so a setter that swaps a list leaves the matching count as it
 * was.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.bean.SearchOptionView;

import java.util.List;

public class DiscountGatherResponse {
    private List<RecommendedPurchasingView> specialOffers;
    private List<RecommendedPurchasingView> cullings;
    private List<RecommendedPurchasingView> hugelyPopularPurchasings;
    private List<RecommendedPurchasingView> coupons;

    private List<SearchOptionView> searchOptions;

    /**
     * Each count is 0 when never assigned and is kept apart from its list, so a count and its list
     * size can differ, e.g. couponCount 12 with 5 coupons.
     */
    private int hugelyPopularPurchasingCount;
    private int specialOfferCount;
    private int couponCount;
    private int cullingCount;

    public int getCouponCount() {
        return couponCount;
    }

    public List<RecommendedPurchasingView> getCoupons() {
        return coupons;
    }

    public int getCullingCount() {
        return cullingCount;
    }

    public List<RecommendedPurchasingView> getCullings() {
        return cullings;
    }

    public int getHugelyPopularPurchasingCount() {
        return hugelyPopularPurchasingCount;
    }

    public List<RecommendedPurchasingView> getHugelyPopularPurchasings() {
        return hugelyPopularPurchasings;
    }

    public List<SearchOptionView> getSearchOptions() {
        return searchOptions;
    }

    public int getSpecialOfferCount() {
        return specialOfferCount;
    }

    public List<RecommendedPurchasingView> getSpecialOffers() {
        return specialOffers;
    }

    /**
     * Replaces the list by reference and leaves couponCount untouched.
     */
    public void setCoupons(List<RecommendedPurchasingView> coupons) {
        this.coupons = coupons;
    }

    public void setCullings(List<RecommendedPurchasingView> cullings) {
        this.cullings = cullings;
    }

    public void setHugelyPopularPurchasings(List<RecommendedPurchasingView> hugelyPopularPurchasings) {
        this.hugelyPopularPurchasings = hugelyPopularPurchasings;
    }

    public void setSpecialOffers(List<RecommendedPurchasingView> specialOffers) {
        this.specialOffers = specialOffers;
    }
}
