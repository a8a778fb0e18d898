/*
 * Holds the discounts found for one option id together with the fromUID flag, both read through
 * getters only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class SearchDiscountByOptionIdResponse {

    private List<DiscountView> discounts;
    private boolean fromUID;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public boolean isFromUID() {
        return fromUID;
    }
}
