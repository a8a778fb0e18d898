/*
 * Holds one list of AISpecialGoodsItemVO entries; getDataList returns the stored reference
 * directly, with no copy or null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AISpecialGoodsItemVO;

import java.util.List;

public class AISpecialGoodsItemVOListResponse {
    private List<AISpecialGoodsItemVO> dataList;

    public List<AISpecialGoodsItemVO> getDataList() {
        return dataList;
    }
}
