/*
 * Wraps a page of scenic-area ranking search results, offering the raw page or a cleaned list of
 * its entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ScenicAreaRankingSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

public class SearchScenicAreaRankingResponse {

    private DataPage<ScenicAreaRankingSearchDisplayView> scenicAreaRankingDataPage;

    public DataPage<ScenicAreaRankingSearchDisplayView> getScenicAreaRankingDataPage() {
        return scenicAreaRankingDataPage;
    }
    /**
     * Copies entries into a new list on each call and drops nulls, so [a, null, b] gives [a, b]; a
     * null page or a null or empty data list gives an empty list, never null.
     */
    public List<ScenicAreaRankingSearchDisplayView> getScenicAreaRankings() {
        List<ScenicAreaRankingSearchDisplayView> temp = new ArrayList<>();
        if (scenicAreaRankingDataPage != null && scenicAreaRankingDataPage.getDataList() != null && !scenicAreaRankingDataPage.getDataList().isEmpty()) {
            for (ScenicAreaRankingSearchDisplayView areaView : scenicAreaRankingDataPage.getDataList()) {
                if (areaView != null) {
                    temp.add(areaView);
                }
            }
        }
        return temp;
    }
}
