/*
 * Wraps the list of MagazineCard entries the user has starred; it is stored and returned as given.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MagazineCard;

import java.util.List;

/**
 * 列出点赞杂志文章卡片列表
 */

public class ListMyStarMagazineCardResponse {

    public List<MagazineCard> getCards() {
        return cards;
    }

    public void setCards(List<MagazineCard> cards) {
        this.cards = cards;
    }

    private List<MagazineCard> cards;
}
