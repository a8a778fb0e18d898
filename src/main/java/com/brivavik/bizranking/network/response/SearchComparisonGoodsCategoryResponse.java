/*
 * Wraps a paged category search result. getCategories copies its non-null entries into a new list,
 * and getDataPage returns the page object itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsCategorySearchView;
import com.brivavik.bizranking.network.bean.DataPage;

import java.util.ArrayList;
import java.util.List;

public class SearchComparisonGoodsCategoryResponse {
    private DataPage<ComparisonGoodsCategorySearchView> categories;

    public List<ComparisonGoodsCategorySearchView> getCategories() {
        List<ComparisonGoodsCategorySearchView> result = new ArrayList<>();
        // A missing page, a missing data list or an empty data list each give an empty list rather
        // than null.
        if (categories != null && categories.getDataList() != null && !categories.getDataList().isEmpty()) {
            for (ComparisonGoodsCategorySearchView searchView : categories.getDataList()) {
                if (null != searchView) {
                    result.add(searchView);
                }
            }
        }
        return result;
    }

    public DataPage<ComparisonGoodsCategorySearchView> getDataPage() {
        return categories;
    }
}
