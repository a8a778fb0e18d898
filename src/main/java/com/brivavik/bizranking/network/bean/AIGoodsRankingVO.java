/*
 * Read-only holder for a titled goods ranking with its id and a list of AIGoodsRankingItemVO
 * entries.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class AIGoodsRankingVO {

    private String title;
    private String goodsRankingId;
    /**
     * getItems returns this list itself, not a copy.
     */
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
