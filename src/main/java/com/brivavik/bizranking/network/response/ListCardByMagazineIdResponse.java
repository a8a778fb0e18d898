/*
 * Wraps the list of MagazineCard entries for one magazine id; the getter returns the stored list,
 * or null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MagazineCard;

import java.util.List;

/**
 * 通过杂志ID获取杂志卡片列表响应
 */

public class ListCardByMagazineIdResponse {

    public List<MagazineCard> getCards() {
        return cards;
    }

    public void setCards(List<MagazineCard> cards) {
        this.cards = cards;
    }

    private List<MagazineCard> cards;
}
