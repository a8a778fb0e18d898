package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.StockTakingSubsidyView;

import java.util.List;

public class GetStockTakingSubsidyPageItemListResponse {
    private List<StockTakingSubsidyView> bybtGoodsList;

    /**
     * Returns bybtGoodsList as stored. It may be null and is not null-filtered.
     */
    public List<StockTakingSubsidyView> getBybtGoodsList() {
        return bybtGoodsList;
    }
}
