/*
 * Holds businesses as SimpleTargetView values, unlike SearchAllResponse, which types them as
 * Business; the list is passed through by reference.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchBusinessResponse {
    private List<SimpleTargetView> businesses;

    public List<SimpleTargetView> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<SimpleTargetView> businesses) {
        this.businesses = businesses;
    }
}
