/*
 * Bundles a personal cashback request with the original cashback amount for a price comparison.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.network.request.GetPersonalCashbackRequest;

import java.io.Serializable;

public class ComparePriceBean implements Serializable {
    private GetPersonalCashbackRequest getPersonalCashbackRequest;
    private float oriCashback;

    /**
     * Passes the cookie string, cashback price and tool cashback straight into a request built
     * once here. oriCashback is stored apart rather than passed to that request.
     */
    public ComparePriceBean(String cookieStr, float cashbackPrice, float toolCashback, float oriCashback) {
        getPersonalCashbackRequest = new GetPersonalCashbackRequest(cookieStr, cashbackPrice, toolCashback);
        this.oriCashback = oriCashback;
    }

    public GetPersonalCashbackRequest getGetPersonalCashbackRequest() {
        return getPersonalCashbackRequest;
    }

    public float getOriCashback() {
        return oriCashback;
    }
}
