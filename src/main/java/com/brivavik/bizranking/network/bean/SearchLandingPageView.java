/*
 * Groups a search landing page into a title, a summary, a list of entries and at most one term
 * explanation, all read-only.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SearchLandingPageView {
    private List<SearchLandingPageItemView> items;
    private SearchLandingPageNounExplainView nounExplain;
    private String summary;
    private String title;

    /**
     * The field has no initializer, so it is null unless it was filled in; check before iterating.
     */
    public List<SearchLandingPageItemView> getItems() {
        return items;
    }

    public SearchLandingPageNounExplainView getNounExplain() {
        return nounExplain;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
