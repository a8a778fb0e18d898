/*
 * Gathers the results of a scenic area search: a recommended ranking list, a DataPage of rankings
 * and a DataPage of scenic areas. The two list getters copy their page's entries without nulls,
 * and isNoResult combines them to tell whether the search found anything.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ScenicAreaRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ScenicAreaGeneralSearchResponse {
    private List<ScenicAreaRankingSearchDisplayView> recommendedScenicAreaRankings;
    private DataPage<ScenicAreaRankingSearchDisplayView> scenicAreaRankingDataPage;
    private DataPage<ScenicAreaSearchDisplayView> scenicAreaDataPage;

    /**
     * Unlike the two list getters below, this one goes through ListUtils.removeNullObject.
     */
    public List<ScenicAreaRankingSearchDisplayView> getRecommendedScenicAreaRankings() {
        return ListUtils.removeNullObject(recommendedScenicAreaRankings);
    }

    public DataPage<ScenicAreaSearchDisplayView> getScenicAreaDataPage() {
        return scenicAreaDataPage;
    }

    public DataPage<ScenicAreaRankingSearchDisplayView> getScenicAreaRankingDataPage() {
        return scenicAreaRankingDataPage;
    }

    /**
     * Returns a new list on each call. A null page, a null data list or an empty list gives an
     * empty list, and null entries are skipped.
     */
    public List<ScenicAreaRankingSearchDisplayView> getScenicAreaRankings() {
        List<ScenicAreaRankingSearchDisplayView> result = new ArrayList<>();
        if (scenicAreaRankingDataPage != null && scenicAreaRankingDataPage.getDataList() != null
                && !scenicAreaRankingDataPage.getDataList().isEmpty()) {
            for (ScenicAreaRankingSearchDisplayView o : scenicAreaRankingDataPage.getDataList()) {
                if (o != null) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    public List<ScenicAreaSearchDisplayView> getScenicAreas() {
        List<ScenicAreaSearchDisplayView> result = new ArrayList<>();
        if (scenicAreaDataPage != null && scenicAreaDataPage.getDataList() != null
                && !scenicAreaDataPage.getDataList().isEmpty()) {
            for (ScenicAreaSearchDisplayView o : scenicAreaDataPage.getDataList()) {
                if (o != null) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /**
     * True only when both the scenic area results and the ranking results come out empty;
     * recommendedScenicAreaRankings plays no part. For example, an area page whose list is [null]
     * together with a null ranking page counts as no result.
     */
    public boolean isNoResult() {
        return (scenicAreaDataPage == null || getScenicAreas().isEmpty())
                && (scenicAreaRankingDataPage == null || getScenicAreaRankings().isEmpty());
    }

}
