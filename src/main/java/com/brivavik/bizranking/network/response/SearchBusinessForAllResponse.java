package com.brivavik.bizranking.network.response;

import java.util.List;

public class SearchBusinessForAllResponse {

    private List<?> businesses;

    public List<?> getBusinesses() {
        return businesses;
    }
}
