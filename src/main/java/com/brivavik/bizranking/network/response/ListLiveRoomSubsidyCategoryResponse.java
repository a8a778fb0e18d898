/*
 * Holds subsidy categories and returns them through ListUtils.removeNullObject on every read
 * instead of the raw field.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LiveRoomSubsidyCategoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListLiveRoomSubsidyCategoryResponse {

    private List<LiveRoomSubsidyCategoryView> categories;

    public List<LiveRoomSubsidyCategoryView> getCategories() {
        return ListUtils.removeNullObject(categories);
    }
}
