/*
 * Holds a list of DiscountView entries plus a String cursor; both getters return the stored values
 * with no copies or defaults.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewDataListResponse {
    private List<DiscountView> dataList;
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public List<DiscountView> getDataList() {
        return dataList;
    }

}
