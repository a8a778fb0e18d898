/*
 * Groups a title with a list of string values; both are fixed at construction and read back
 * through getters.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ComparisonCategoryTag {

    private String title;
    private List<String> values;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getValues.
     */
    public ComparisonCategoryTag(String title, List<String> values) {
        this.title = title;
        this.values = values;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getValues() {
        return values;
    }
}
