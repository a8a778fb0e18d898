/*
 * Extends a category tag with a mutable flag that marks whether its values form a multiple-choice
 * property; ComparisonCategoryTagInfo sets it true for multiple-tag entries and false for
 * single-tag ones.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ComparisonCategoryTagBean extends ComparisonCategoryTag {
    private boolean isMultiProperty;

    public ComparisonCategoryTagBean(String title, List<String> values, boolean isMultiProperty) {
        super(title, values);
        this.isMultiProperty = isMultiProperty;
    }

    public boolean isMultiProperty() {
        return isMultiProperty;
    }

    public void setMultiProperty(boolean multiProperty) {
        isMultiProperty = multiProperty;
    }
}
