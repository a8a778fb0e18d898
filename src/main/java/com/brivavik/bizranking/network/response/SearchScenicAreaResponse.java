/*
 * Wraps a page of scenic-area search results, offering the raw page or a list of its non-null
 * entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索景区返参类
 */
public class SearchScenicAreaResponse {

    private DataPage<ScenicAreaSearchDisplayView> scenicAreaDataPage;

    public DataPage<ScenicAreaSearchDisplayView> getScenicAreaDataPage() {
        return scenicAreaDataPage;
    }

    /**
     * Always returns a new list, which is empty if the page, its data list or that list's content
     * is missing; otherwise it holds the entries minus nulls, so [a, null] yields [a].
     */
    public List<ScenicAreaSearchDisplayView> getScenicAreas() {
        List<ScenicAreaSearchDisplayView> temp = new ArrayList<>();
        if (scenicAreaDataPage != null && scenicAreaDataPage.getDataList() != null && !scenicAreaDataPage.getDataList().isEmpty()) {
            for (ScenicAreaSearchDisplayView areaView : scenicAreaDataPage.getDataList()) {
                if (areaView != null) {
                    temp.add(areaView);
                }
            }
        }
        return temp;
    }
}
