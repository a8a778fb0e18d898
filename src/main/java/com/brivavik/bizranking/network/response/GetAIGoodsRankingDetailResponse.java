/*
 * Holds one AI goods ranking, made up of its id, its title and its item list, all read-only here
 * and null until filled from outside.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AIGoodsRankingItemVO;

import java.util.List;

public class GetAIGoodsRankingDetailResponse {
    private String goodsRankingId;
    private String title;
    private List<AIGoodsRankingItemVO> items;

    public String getGoodsRankingId() {
        return goodsRankingId;
    }

    public List<AIGoodsRankingItemVO> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
