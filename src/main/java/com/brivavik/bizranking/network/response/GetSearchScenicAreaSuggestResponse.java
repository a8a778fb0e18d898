/*
 * Carries scenic-area search suggestions; like the other suggest responses, the getter hands the
 * raw list to ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ScenicAreaSearchSuggest;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetSearchScenicAreaSuggestResponse {

    private List<ScenicAreaSearchSuggest> suggests;

    public List<ScenicAreaSearchSuggest> getSuggests() {
        return ListUtils.removeNullObject(suggests);
    }

}
