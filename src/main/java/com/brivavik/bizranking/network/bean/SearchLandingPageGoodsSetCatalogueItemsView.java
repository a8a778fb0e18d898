/*
 * One catalogue section of a goods set: catalogue id and name plus its goods items, with the list
 * returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SearchLandingPageGoodsSetCatalogueItemsView {

    private Integer catalogueId;

    private String catalogueName;

    private List<SearchLandingPageGoodsItemView> goodsItems;

    public Integer getCatalogueId() {
        return catalogueId;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public List<SearchLandingPageGoodsItemView> getGoodsItems() {
        return goodsItems;
    }
}
