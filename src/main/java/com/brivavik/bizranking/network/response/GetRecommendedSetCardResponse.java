/*
 * Wraps one RecommendedSetCard in card with a getter and setter; it reads null until one is
 * assigned.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedSetCard;

/**
 * 获取精选集卡片响应
 */

public class GetRecommendedSetCardResponse {

    public RecommendedSetCard getCard() {
        return card;
    }

    public void setCard(RecommendedSetCard card) {
        this.card = card;
    }

    private RecommendedSetCard card;
}
