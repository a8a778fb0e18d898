/*
 * One goods item on a search landing page: its goods-set id, photo URLs, title, a responsible id
 * and type pair, and an embedded ComparisonPlatformGoodsItemView; every getter returns its field
 * as stored, so nulls are possible.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SearchLandingPageGoodsItemView {

    private Integer goodsSetId;

    private List<String> photoUrls;

    private String responsibleId;

    private Integer responsibleType;

    private ComparisonPlatformGoodsItemView skl;

    private String title;

    public Integer getGoodsSetId() {
        return goodsSetId;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getResponsibleId() {
        return responsibleId;
    }

    public Integer getResponsibleType() {
        return responsibleType;
    }

    public ComparisonPlatformGoodsItemView getSkl() {
        return skl;
    }

    public String getTitle() {
        return title;
    }
}
