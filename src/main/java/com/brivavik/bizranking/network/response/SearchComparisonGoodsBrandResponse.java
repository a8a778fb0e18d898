/*
 * Wraps a paged brand search result together with comparison category ids. getBrands flattens the
 * page's data list into a new list without nulls, while getDataPage returns the page object
 * itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsBrandSearchView;
import com.brivavik.bizranking.network.bean.DataPage;

import java.util.ArrayList;
import java.util.List;

public class SearchComparisonGoodsBrandResponse {
    private DataPage<ComparisonGoodsBrandSearchView> brands;
    private List<Integer> comparisonCategoryIds;

    public List<ComparisonGoodsBrandSearchView> getBrands() {
        List<ComparisonGoodsBrandSearchView> result = new ArrayList<>();
        // A null page, a null data list or an empty data list each give an empty list, never null.
        if (brands != null && brands.getDataList() != null && !brands.getDataList().isEmpty()) {
            for (ComparisonGoodsBrandSearchView searchView : brands.getDataList()) {
                if (null != searchView) {
                    result.add(searchView);
                }
            }
        }
        return result;
    }

    public List<Integer> getComparisonCategoryIds() {
        return comparisonCategoryIds;
    }

    public DataPage<ComparisonGoodsBrandSearchView> getDataPage() {
        return brands;
    }
}
