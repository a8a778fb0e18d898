/*
 * Carries one insurance visiting card view from a response, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceVisitingCardView;

public class InsuranceVisitingCardViewResponse {
    private InsuranceVisitingCardView card;

    public InsuranceVisitingCardView getCard() {
        return card;
    }
}
