/*
 * Wraps a DataPage of DiscountView items and offers both the raw page and a list of its items with
 * nulls removed.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class DataPageDiscountViewResponse {
    private DataPage<DiscountView> page;

    /**
     * Returns a new list on each call: a null page, a null dataList or an empty dataList all give
     * an empty list, and null items are dropped, so [x, null, y] gives [x, y].
     */
    public List<DiscountView> getDiscountViews() {
        List<DiscountView> discountViews = new ArrayList<DiscountView>();
        if (page != null) {
            if (page.getDataList() != null && !page.getDataList().isEmpty()) {
                for (DiscountView discountView : page.getDataList()) {
                    if (discountView != null) {
                        discountViews.add(discountView);
                    }
                }
            }
        }
        return discountViews;
    }

    public DataPage<DiscountView> getPage() {
        return page;
    }
}
