/*
 * Holds one list of AgentRecommendedGoodsGroupVO entries; getDataList returns the stored reference
 * directly, with no copy or null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentRecommendedGoodsGroupVO;

import java.util.List;

public class AgentRecommendedGoodsGroupVOListResponse {
    private List<AgentRecommendedGoodsGroupVO> dataList;

    public List<AgentRecommendedGoodsGroupVO> getDataList() {
        return dataList;
    }
}
