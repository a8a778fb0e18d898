/*
 * Holds one list of university ranking global views, plus a total item count stored separately.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UniversityRankingGlobalView;

import java.util.List;

public class UniversityRankingGlobalViewListResponse {

    private List<UniversityRankingGlobalView> items;
    private int totalItemNum;

    /**
     * Counts only the items held here, giving 0 when the list is null, independent of
     * totalItemNum.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<UniversityRankingGlobalView> getItems() {
        return items;
    }

    public int getTotalItemNum() {
        return totalItemNum;
    }

    public void setTotalItemNum(int totalItemNum) {
        this.totalItemNum = totalItemNum;
    }
}
