/*
 * Holds one goods list, returned as stored with no null filtering or default value.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class ListHighCommissionGoodsResponse {

    private List<DiscountView> goods;

    public List<DiscountView> getGoods() {
        return goods;
    }
}
