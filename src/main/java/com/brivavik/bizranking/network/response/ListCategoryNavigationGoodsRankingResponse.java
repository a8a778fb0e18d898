/*
 * Wraps a list of ProductSetSimpleView goods rankings, returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProductSetSimpleView;

import java.util.List;

public class ListCategoryNavigationGoodsRankingResponse {
    private List<ProductSetSimpleView> goodsRankings;

    public List<ProductSetSimpleView> getGoodsRankings() {
        return goodsRankings;
    }
}
