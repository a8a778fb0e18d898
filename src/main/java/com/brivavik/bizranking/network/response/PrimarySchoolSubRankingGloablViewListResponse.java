/*
 * Holds the sub-ranking items of a school ranking; the getter returns the stored list as it is.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PrimarySchoolSubRankingGlobalView;

import java.util.List;

public class PrimarySchoolSubRankingGloablViewListResponse {
    private List<PrimarySchoolSubRankingGlobalView> subRankingItems;

    public List<PrimarySchoolSubRankingGlobalView> getSubRankingItems() {
        return subRankingItems;
    }
}
