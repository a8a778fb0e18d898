/*
 * Wraps a single list of BrandCard objects; the setter keeps the given list itself, so the getter
 * returns that same list, or null if it was never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandCard;

import java.util.List;

public class BrandCardListResponse {

    private List<BrandCard> brandCards;

    public List<BrandCard> getBrandCards() {
        return brandCards;
    }

    public void setBrandCards(List<BrandCard> brandCards) {
        this.brandCards = brandCards;
    }
}
