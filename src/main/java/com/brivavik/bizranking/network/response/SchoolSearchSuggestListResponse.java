/*
 * Holds the school search suggestions; the getter returns the stored list, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SchoolSearchSuggest;

import java.util.List;

public class SchoolSearchSuggestListResponse {
    private List<SchoolSearchSuggest> suggests;

    public List<SchoolSearchSuggest> getSuggests() {
        return suggests;
    }

}
