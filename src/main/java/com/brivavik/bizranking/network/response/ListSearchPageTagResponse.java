/*
 * Carries search page tags from a response, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchPageTag;

import java.util.List;

public class ListSearchPageTagResponse {
    private List<SearchPageTag> tags;

    public List<SearchPageTag> getTags() {
        return tags;
    }
}
