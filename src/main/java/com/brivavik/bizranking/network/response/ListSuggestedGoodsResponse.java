/*
 * Carries suggested comparison goods from a response; the getter returns the stored list, possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsView;

import java.util.List;

public class ListSuggestedGoodsResponse {
    private List<ComparisonGoodsView> suggestedGoods;

    public List<ComparisonGoodsView> getSuggestedGoods() {
        return suggestedGoods;
    }
}
