/*
 * Wraps a list of category display views; getItems hands the stored list to
 * ListUtils.removeNullObject instead of exposing the field directly.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class PageIntelligenceThirdCategoryResponse {
    private List<DecorationCategoryIntelligenceDisplayView> items;

    public List<DecorationCategoryIntelligenceDisplayView> getItems() {
        return ListUtils.removeNullObject(items);
    }
}
