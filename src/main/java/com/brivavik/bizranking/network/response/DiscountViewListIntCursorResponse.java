/*
 * Holds a DiscountView item list with an Integer cursor; the cursor is boxed, so it reads null
 * until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewListIntCursorResponse {
    private List<DiscountView> itemList;
    private Integer cursor;

    public Integer getCursor() {
        return cursor;
    }

    public List<DiscountView> getItemList() {
        return itemList;
    }
}
