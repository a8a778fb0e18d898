/*
 * Carries one page of discount views together with a cursor string that belongs to that page.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewListCursorResponse {

    private List<DiscountView> itemList;
    /**
     * Returned as stored, so it is null when never set.
     */
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public List<DiscountView> getItemList() {
        return itemList;
    }
}
