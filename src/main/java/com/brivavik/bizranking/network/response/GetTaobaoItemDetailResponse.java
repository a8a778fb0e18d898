/*
 * Holds an item detail: the leaf category name, related discount items, shop info and a URL, each
 * returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.TBShopInfo;

import java.util.List;

public class GetTaobaoItemDetailResponse {
    private String catLeafName;
    private List<DiscountView> relatedItems;
    private TBShopInfo shopInfo;
    private String url;

    public String getCatLeafName() {
        return catLeafName;
    }

    public List<DiscountView> getRelatedItems() {
        return relatedItems;
    }

    public TBShopInfo getShopInfo() {
        return shopInfo;
    }

    public String getUrl() {
        return url;
    }
}
