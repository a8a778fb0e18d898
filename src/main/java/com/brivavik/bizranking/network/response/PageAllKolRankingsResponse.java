/*
 * Wraps a list of ranking display views; the getter passes the stored list through
 * ListUtils.removeNullObject rather than returning the field itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolRankingDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class PageAllKolRankingsResponse {
    private List<KolRankingDisplayView> dataList;

    public List<KolRankingDisplayView> getDataList() {
        return ListUtils.removeNullObject(dataList);
    }

}
