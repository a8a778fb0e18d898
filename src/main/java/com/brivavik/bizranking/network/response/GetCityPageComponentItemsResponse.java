package com.brivavik.bizranking.network.response;

import java.util.List;

public class GetCityPageComponentItemsResponse {

    private List<?> items;

    public List<?> getItems() {
        return items;
    }
}
