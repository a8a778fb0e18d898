/*
 * Wraps one TinyCard list named cards; the getter returns exactly the reference last passed to the
 * setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TinyCard;

import java.util.List;

public class ListTinyCardByArrayResponse {
    private List<TinyCard> cards;

    public List<TinyCard> getCards() {
        return cards;
    }

    public void setCards(List<TinyCard> cards) {
        this.cards = cards;
    }
}
