/*
 * Holds a DiscountView item list with a String cursor; both are returned as stored, with no copy
 * or null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewListStringCursorResponse {
    private List<DiscountView> itemList;
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public List<DiscountView> getItemList() {
        return itemList;
    }
}
