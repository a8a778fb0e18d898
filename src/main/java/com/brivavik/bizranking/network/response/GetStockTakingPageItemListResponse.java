/*
 * Holds one page of stock-taking goods.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.StockTakingGoodsView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetStockTakingPageItemListResponse {
    private List<StockTakingGoodsView> goodsList;

    public List<StockTakingGoodsView> getStockTakingGoods() {
        return ListUtils.removeNullObject(goodsList);
    }

    /**
     * Checks the raw field, not the result of ListUtils.removeNullObject that getStockTakingGoods
     * returns.
     */
    public boolean isEmpty() {
        return goodsList == null || goodsList.isEmpty();
    }
}
