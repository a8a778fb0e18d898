/*
 * Wraps a plain list of sub-ranking global views under dataList, returned as stored and possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SubRankingGlobalView;

import java.util.List;

public class SubRankingGlobalViewListResponse {

    private List<SubRankingGlobalView> dataList;

    public List<SubRankingGlobalView> getDataList() {
        return dataList;
    }
}
