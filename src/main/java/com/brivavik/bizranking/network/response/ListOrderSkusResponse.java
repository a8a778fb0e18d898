package com.brivavik.bizranking.network.response;

import java.util.List;

public class ListOrderSkusResponse {

    private List<?> orderSkus;

    public List<?> getOrderSkus() {
        return orderSkus;
    }
}
