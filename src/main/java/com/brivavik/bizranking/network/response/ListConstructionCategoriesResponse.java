/*
 * Wraps decoration construction category views. On every call, the getter passes the stored list
 * through ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 取列表时去除其中的空对象
 *
 */

public class ListConstructionCategoriesResponse {
    private List<DecorationConstructionCategoryView>categories;

    public List<DecorationConstructionCategoryView> getCategories() {
        return ListUtils.removeNullObject(categories);
    }
}
