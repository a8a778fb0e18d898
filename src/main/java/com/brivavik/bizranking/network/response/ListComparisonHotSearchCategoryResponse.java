/*
 * Returns hot search category views copied into a new list, keeping only the entries that carry
 * content.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonHotSearchCategoryView;

import java.util.ArrayList;
import java.util.List;

public class ListComparisonHotSearchCategoryResponse {
    private List<ComparisonHotSearchCategoryView> dataList;

    public List<ComparisonHotSearchCategoryView> getDataList() {
        List<ComparisonHotSearchCategoryView> result = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (ComparisonHotSearchCategoryView comparisonHotSearchCategoryView : dataList) {
                // Skips null views and views whose content is empty; each call builds a new list,
                // which is empty rather than null when nothing qualifies.
                if (comparisonHotSearchCategoryView != null && !comparisonHotSearchCategoryView.getContent().isEmpty()) {
                    result.add(comparisonHotSearchCategoryView);
                }
            }
        }
        return result;
    }
}
