/*
 * Holds a plain list of SearchPromotionView items, which getDataList returns as stored and
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchPromotionView;

import java.util.List;

public class SearchPromotionViewListResponse {
    private List<SearchPromotionView> dataList;

    public List<SearchPromotionView> getDataList() {
        return dataList;
    }
}
