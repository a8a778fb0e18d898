/*
 * Holds groups of search suggestions and can total how many suggestions they contain.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PanCategoryGroupView;

import java.util.List;

public class GetAccurateSuggestGroupResponse {
    private List<PanCategoryGroupView> dataList;

    public List<PanCategoryGroupView> getDataList() {
        return dataList;
    }

    // Total number of suggests across all groups
    public int getPanCategoryCount() {
        int count = 0;
        // A null list, null groups and groups with a null suggest list all add zero; for example,
        // groups with 3, null and 2 suggests give 5.
        if (dataList != null) {
            for (PanCategoryGroupView view : dataList) {
                if (view != null && view.getSuggests() != null) {
                    count += view.getSuggests().size();
                }
            }
        }
        return count;
    }
}
