/*
 * Wraps a page of recreation search results, offering the raw page or a list of its non-null
 * entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.RecreationSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索玩乐类
 */
public class SearchRecreationResponse {

    private DataPage<RecreationSearchDisplayView> recreationDataPage;

    public DataPage<RecreationSearchDisplayView> getRecreationDataPage() {
        return recreationDataPage;
    }
    /**
     * Always returns a new list, which is empty if the page, its data list or that list's content
     * is missing; otherwise it holds the entries minus nulls, so [a, null] yields [a].
     */
    public List<RecreationSearchDisplayView> getRecreations() {
        List<RecreationSearchDisplayView> temp = new ArrayList<>();
        if (recreationDataPage != null && recreationDataPage.getDataList() != null && !recreationDataPage.getDataList().isEmpty()) {
            for (RecreationSearchDisplayView areaView : recreationDataPage.getDataList()) {
                if (areaView != null) {
                    temp.add(areaView);
                }
            }
        }
        return temp;
    }
}
