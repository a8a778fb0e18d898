/*
 * Holds special-offer discounts; with no setter, the getter returns the stored list, possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class SearchSpecialOfferResponse {

    private List<DiscountView> specialOffers;

    public List<DiscountView> getSpecialOffers() {
        return specialOffers;
    }
}
