/*
 * Wraps a page of decoration search suggestions and exposes only its non-null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DecorationSearchSuggest;

import java.util.ArrayList;
import java.util.List;

public class GetDecorationSearchSuggestResponse {
    private DataPage<DecorationSearchSuggest> page;

    /**
     * 获取建议列表（去除空项）
     */
    public List<DecorationSearchSuggest> getSuggests() {

        // The list is built fresh on each call, so it is empty when page is null; entries [a,
        // null, b] give [a, b].
        List<DecorationSearchSuggest> suggests = new ArrayList<DecorationSearchSuggest>();
        if (page != null) {
            for (DecorationSearchSuggest suggest : page.getDataList()) {
                if (suggest != null) {
                    suggests.add(suggest);
                }
            }
        }
        return suggests;
    }

}
