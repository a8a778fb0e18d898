package com.brivavik.bizranking.network.response;

import java.util.List;

public class SpuListResponse {

    private List<?> spus;

    public List<?> getSpus() {
        return spus;
    }
}
