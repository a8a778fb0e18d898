/*
 * Holds the list of search suggestions, which getSuggests returns as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchSuggest;

import java.util.List;

/**
 * 搜索建议列表返参类
 */
public class SearchSuggestListResponse {

    private List<SearchSuggest> suggests;

    public List<SearchSuggest> getSuggests() {
        return suggests;
    }


}
