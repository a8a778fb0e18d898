/*
 * Holds a flat list of discount views.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class QuerySuningGoodsResponse {

    private List<DiscountView> dataList;

    /**
     * Returns a new list without null entries on each call, so callers get an empty list instead
     * of null when dataList is unset.
     */
    public List<DiscountView> getDataList() {
        List<DiscountView> result = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (DiscountView discountView : dataList) {
                if (discountView != null) {
                    result.add(discountView);
                }
            }
        }
        return result;
    }
}
