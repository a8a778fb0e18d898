/*
 * Holds one feed page of promotion views and a loadMore flag, which stays false unless it is
 * assigned.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchPromotionView;

import java.util.List;

public class PageRecommendedFeedByTypeResponse {
    private List<SearchPromotionView> dataList;
    private boolean loadMore;

    public List<SearchPromotionView> getDataList() {
        return dataList;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
