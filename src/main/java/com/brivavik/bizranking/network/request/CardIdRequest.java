/*
 * Carries a single int card id set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CardIdRequest {

    private int cardId;

    public CardIdRequest(int cardId) {
        this.cardId = cardId;
    }

}
