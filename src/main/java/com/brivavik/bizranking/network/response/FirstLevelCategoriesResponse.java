/*
 * Holds the first level category views and returns the list as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FirstLevelCategoryView;

import java.util.List;

public class FirstLevelCategoriesResponse {

    private List<FirstLevelCategoryView> firstLevelCategoryViewList;

    public List<FirstLevelCategoryView> getFirstLevelCategoryViewList() {
        return firstLevelCategoryViewList;
    }
}
