/*
 * Holds the goods-set catalogue items of a search landing page together with one special topic;
 * both are read-only here and can be null, since no getter substitutes a default.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueItemsView;
import com.brivavik.bizranking.network.bean.SpecialTopic;

import java.util.List;

public class GetSearchLandingPageGoodsSetItemInfoResponse {

    private List<SearchLandingPageGoodsSetCatalogueItemsView> catalogueItems;
    private SpecialTopic specialTopic;

    public List<SearchLandingPageGoodsSetCatalogueItemsView> getCatalogueItems() {
        return catalogueItems;
    }

    public SpecialTopic getSpecialTopic() {
        return specialTopic;
    }
}
