/*
 * Wraps a list of second-level category views; the only accessor is a getter, which returns the
 * stored list unchanged, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SecondLevelCategoryView;

import java.util.List;

public class SecondLevelCategoriesResponse {

    private List<SecondLevelCategoryView> secondLevelCategoryViewList;

    /**
     * 二级目录列表
     */
    public List<SecondLevelCategoryView> getSecondLevelCategoryViewList() {
        return secondLevelCategoryViewList;
    }
}
