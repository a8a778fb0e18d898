package com.brivavik.bizranking.network.response;

import java.util.List;

public class GetPageDataResponse {

    private List<?> components;

    public List<?> getComponents() {
        return components;
    }
}
