/*
 * Holds a list of exchanged ExchangeTlj items, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ExchangeTlj;

import java.util.List;

public class ExchangeTljListResponse {

    private List<ExchangeTlj> exchangedTljList;

    public List<ExchangeTlj> getExchangedTljList() {
        return exchangedTljList;
    }
}
