/*
 * Filters home-page stock-taking views by target type. getDisplayViews keeps entries whose type is
 * 94 through 99, in order, in a new list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PageStockTakingForHomePageResponse {

    private List<StockTakingDisplayView> pages;

    public List<StockTakingDisplayView> getDisplayViews() {
        // The loop calls isEmpty and getTargetType without null checks, so it relies on this call
        // returning a non-null list with no null entries.
        List<StockTakingDisplayView> displayViews = ListUtils.removeNullObject(pages);
        List<StockTakingDisplayView> result = new ArrayList<>();
        if (!displayViews.isEmpty()) {
            for (StockTakingDisplayView displayView : displayViews) {
                int targetType = displayView.getTargetType();
                if (isSupportTargetType(targetType)) {
                    result.add(displayView);
                }
            }
        }
        return result;
    }

    /**
     * Reads the raw pages field. A list holding only a type 3 view is therefore not empty here,
     * even though getDisplayViews returns nothing for it.
     */
    public boolean isEmpty() {
        return pages == null || pages.isEmpty();
    }

    private boolean isSupportTargetType(int targetType) {
        return targetType == 94
                || targetType == 95
                || targetType == 96
                || targetType == 97
                || targetType == 98
                || targetType == 99;
    }
}
