package com.brivavik.bizranking.network.response;

import java.io.Serializable;

public class ListRankingsResponse implements Serializable {

    private String existCategoryId;
    private String rankings;

    public String getExistCategoryId() {
        return existCategoryId;
    }

    public String getRankings() {
        return rankings;
    }
}
