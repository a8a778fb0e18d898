/*
 * Holds goods found by keyword on platforms; getGoods returns not the raw field but the result of
 * passing it through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class SearchMultiByKeywordOnPlatformsResponse {

    private List<DiscountView> goods;

    public List<DiscountView> getGoods() {
        return ListUtils.removeNullObject(goods);
    }
}
