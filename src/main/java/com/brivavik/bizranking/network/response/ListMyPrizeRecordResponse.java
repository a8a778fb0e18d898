/*
 * Plain holder for a list of prize record views, stored and returned by reference.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class ListMyPrizeRecordResponse {

    private List<SimpleTargetView> records;

    public List<SimpleTargetView> getRecords() {
        return records;
    }

    public void setRecords(List<SimpleTargetView> records) {
        this.records = records;
    }
}
