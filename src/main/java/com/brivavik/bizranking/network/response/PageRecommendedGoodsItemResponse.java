/*
 * Holds one page of recommended discount views with a long total count and an int page count; each
 * getter returns its field unchanged, so dataList may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class PageRecommendedGoodsItemResponse {
    private List<DiscountView> dataList;
    private long total;
    private int totalPage;

    public List<DiscountView> getDataList() {
        return dataList;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
