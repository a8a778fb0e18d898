/*
 * Carries restaurant search suggestions; the getter passes the stored list through
 * ListUtils.removeNullObject on each call rather than returning the field directly.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RestaurantSearchSuggest;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetSearchRestaurantSuggestResponse {

    private List<RestaurantSearchSuggest> suggests;

    public List<RestaurantSearchSuggest> getSuggests() {
        return ListUtils.removeNullObject(suggests);
    }
}
