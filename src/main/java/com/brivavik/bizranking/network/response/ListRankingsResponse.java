/*
 * Serializable holder of a Ranking list plus a category id string, both read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Ranking;

import java.io.Serializable;
import java.util.List;

public class ListRankingsResponse implements Serializable {

    private String existCategoryId;
    /**
     * Java serialization succeeds only if the runtime list and each Ranking in it are serializable
     * too.
     */
    private List<Ranking> rankings;

    public String getExistCategoryId() {
        return existCategoryId;
    }

    public List<Ranking> getRankings() {
        return rankings;
    }
}
