/*
 * Holds a DataPage of discount views and a list id, and offers both the page itself and a copy of
 * its entries with nulls removed.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class QueryPddGoodsResponse {
    private DataPage<DiscountView> dataPage;
    private String listId;

    public DataPage<DiscountView> getDataPage() {
        return dataPage;
    }

    /**
     * Builds a new list on each call and skips null entries; a null page or a null or empty data
     * list gives an empty list, never null.
     */
    public List<DiscountView> getDiscountViews() {
        List<DiscountView> result = new ArrayList<>();
        if (dataPage != null && dataPage.getDataList()!=null && !dataPage.getDataList().isEmpty()) {
            for (DiscountView discountView : dataPage.getDataList()) {
                if (discountView != null) {
                    result.add(discountView);
                }
            }

        }
        return result;

    }

    public String getListId() {
        return listId;
    }
}
