/*
 * Returns global ranking search options in a new list, never null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingGlobalSearchOptionView;

import java.util.ArrayList;
import java.util.List;

public class ListRankingSearchOptionResponse {
    private List<RankingGlobalSearchOptionView> globals;

    public List<RankingGlobalSearchOptionView> getGlobals() {
        List<RankingGlobalSearchOptionView> result = new ArrayList<>();
        if (null != globals) {
            for (int i = 0; i < globals.size(); i++) {
                RankingGlobalSearchOptionView item = globals.get(i);
                // An item is kept only when both it and its search option are non-null; the stored
                // field is left unchanged.
                if (item != null && item.getSearchOption() != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
