/*
 * Groups the purchases, derivatives and shop events for one ranking card, each with its own int
 * count. Counts are stored independently of the lists, so a count can differ from its list size.
 * Every getter returns its field as is, and the lists may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Derivatives;
import com.brivavik.bizranking.network.bean.LinkPurchaseView;
import com.brivavik.bizranking.network.bean.RankingShopEvent;

import java.util.List;

public class GetCardInfoByRankingIdResponse {

    private List<LinkPurchaseView> purchases;
    private List<Derivatives> derivatives;
    private List<RankingShopEvent> events;

    /**
     * Each count is 0 when never assigned.
     */
    private int purchaseCount;
    private int derivativeCount;
    private int eventCount;

    public int getDerivativeCount() {
        return derivativeCount;
    }

    public List<Derivatives> getDerivatives() {
        return derivatives;
    }

    public int getEventCount() {
        return eventCount;
    }

    public List<RankingShopEvent> getEvents() {
        return events;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public List<LinkPurchaseView> getPurchases() {
        return purchases;
    }
}
