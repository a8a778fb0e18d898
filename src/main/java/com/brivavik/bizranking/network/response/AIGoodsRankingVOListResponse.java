/*
 * Holds one list of AIGoodsRankingVO entries; the getter returns the stored reference with no copy
 * or null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AIGoodsRankingVO;

import java.util.List;

public class AIGoodsRankingVOListResponse {
    private List<AIGoodsRankingVO> dataList;

    public List<AIGoodsRankingVO> getDataList() {
        return dataList;
    }
}
