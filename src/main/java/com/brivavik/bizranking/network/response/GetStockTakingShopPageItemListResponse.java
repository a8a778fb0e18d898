package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.StockTakingShopView;

import java.util.List;

public class GetStockTakingShopPageItemListResponse {

    private List<StockTakingShopView> shopList;

    /**
     * Returns shopList as stored. It may be null and is not null-filtered.
     */
    public List<StockTakingShopView> getShopList() {
        return shopList;
    }
}
