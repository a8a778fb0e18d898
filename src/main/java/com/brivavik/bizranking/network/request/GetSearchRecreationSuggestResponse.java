/*
 * Wraps a suggestion list that no constructor or setter in the class fills; its single getter
 * returns the list only after passing it through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.RecreationSearchSuggest;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetSearchRecreationSuggestResponse {
    private List<RecreationSearchSuggest> suggests;

    public List<RecreationSearchSuggest> getSuggests() {
        return ListUtils.removeNullObject(suggests);
    }
}
