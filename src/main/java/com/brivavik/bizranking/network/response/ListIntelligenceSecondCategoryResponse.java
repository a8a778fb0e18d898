/*
 * Holds second-level categories, read through ListUtils.removeNullObject, along with a
 * first-category ID string that is returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListIntelligenceSecondCategoryResponse {

    private List<CategoryView> categories;
    private String evaluationFirstCategoryId;

    public List<CategoryView> getCategories() {
        return ListUtils.removeNullObject(categories);
    }

    public String getEvaluationFirstCategoryId() {
        return evaluationFirstCategoryId;
    }
}
