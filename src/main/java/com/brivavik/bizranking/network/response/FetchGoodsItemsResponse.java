/*
 * Pairs a list of goods items with a spuId string.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GoodsItemInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchGoodsItemsResponse {

    private List<GoodsItemInfo> goodsItems;
    private String spuId;

    /**
     * Returns a fresh copy without null entries on every call. The result is empty when the field
     * is null or empty, so callers can iterate without checks.
     */
    public List<GoodsItemInfo> getGoodsItems() {
        List<GoodsItemInfo> goodsItemInfos = new ArrayList<>();
        if (goodsItems != null && !goodsItems.isEmpty()) {
            for (GoodsItemInfo goodsItemInfo : goodsItems) {
                if (goodsItemInfo != null) {
                    goodsItemInfos.add(goodsItemInfo);
                }
            }
        }
        return goodsItemInfos;
    }

    /**
     * Returned as stored and may be null.
     */
    public String getSpuId() {
        return spuId;
    }
}
