/*
 * Holds arena views and hands them out only through ListUtils.removeNullObject, never as the raw
 * stored list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Event220618ArenaView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListArenaResponse {
    private List<Event220618ArenaView> dataList;

    public List<Event220618ArenaView> getDataList() {
        return ListUtils.removeNullObject(dataList);
    }
}
