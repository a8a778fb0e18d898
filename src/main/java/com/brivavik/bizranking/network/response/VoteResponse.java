/*
 * Holds one TinyCard through a plain getter and setter; the card is null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TinyCard;

public class VoteResponse {

    private TinyCard card;

    public TinyCard getCard() {
        return card;
    }

    public void setCard(TinyCard card) {
        this.card = card;
    }
}
