/*
 * Holds hospital display views plus a separate total count.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDisplayView;

import java.util.List;

public class HospitalDisplayViewListResponse {
    private List<HospitalDisplayView> items;
    private int totalItemNum;

    /**
     * Counts only the items held here, 0 when the list is null. totalItemNum is set on its own, so
     * the two can differ.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<HospitalDisplayView> getItems() {
        return items;
    }

    public int getTotalItemNum() {
        return totalItemNum;
    }

    public void setTotalItemNum(int totalItemNum) {
        this.totalItemNum = totalItemNum;
    }
}
