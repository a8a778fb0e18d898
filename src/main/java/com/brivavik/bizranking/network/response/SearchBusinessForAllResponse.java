/*
 * Wraps a response's list of Business items, which the getter returns without copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Business;

import java.util.List;

public class SearchBusinessForAllResponse {

    private List<Business> businesses;

    public List<Business> getBusinesses() {
        return businesses;
    }
}
