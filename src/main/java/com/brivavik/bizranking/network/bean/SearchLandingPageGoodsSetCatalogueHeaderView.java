/*
 * Header data for a goods set on the landing page: the set id and its catalogue entries, each a
 * nested id-and-name pair.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SearchLandingPageGoodsSetCatalogueHeaderView {

    private List<CatalogueView> catalogues;

    private Integer goodsSetId;

    public List<CatalogueView> getCatalogues() {
        return catalogues;
    }

    public Integer getGoodsSetId() {
        return goodsSetId;
    }

    /**
     * One catalogue entry made of an id and a name, both nullable.
     */
    public static class CatalogueView{

        private Integer catalogueId;

        private String catalogueName;

        public Integer getCatalogueId() {
            return catalogueId;
        }

        public String getCatalogueName() {
            return catalogueName;
        }
    }
}
