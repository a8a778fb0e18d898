/*
 * Read-only group with a nullable Integer id, a title and a list of SearchSuggest entries, all
 * returned as stored with no copying or null defaults.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class PanCategoryGroupView {
    private Integer id;
    private List<SearchSuggest> suggests;
    private String title;

    public Integer getId() {
        return id;
    }

    public List<SearchSuggest> getSuggests() {
        return suggests;
    }

    public String getTitle() {
        return title;
    }
}
