/*
 * Holds insurance categories and gives callers a non-null list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;

import java.util.ArrayList;
import java.util.List;

public class ListInsuranceCategoriesResponse {
    private List<InsuranceCategoryDisplayView> categories;

    public List<InsuranceCategoryDisplayView> getCategories() {
        // Only null is replaced, by a fresh empty list. An existing list, even an empty one, is
        // returned as the stored reference.
        if (categories == null) {
            return new ArrayList<>();
        }
        return categories;
    }
}
