/*
 * Holds one page of goods items with a long total count and an int page count; the getters return
 * stored values as they are, so dataList may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.P25BybtGoodsItemVO;

import java.util.List;

public class PageGoodsItemResponse {
    private List<P25BybtGoodsItemVO> dataList;
    private long total;
    private int totalPage;

    public List<P25BybtGoodsItemVO> getDataList() {
        return dataList;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
