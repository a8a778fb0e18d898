/*
 * Wraps scenic-area ranking items. The getter never returns the raw field; on every call it
 * returns the result of ListUtils.removeNullObject applied to that field.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListAllScenicAreaRankingItemResponse {
    private List<CityServiceScenicAreaRankingItemView>rankingItems;

    public List<CityServiceScenicAreaRankingItemView> getRankingItems() {
        return ListUtils.removeNullObject(rankingItems);
    }
}
