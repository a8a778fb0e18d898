/*
 * Carries one titled section of a merchandise set: title, subtitle, its own partId, the Spu items
 * listed under it, and a setId naming the set it belongs to.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * Feature:优选货品
 */
public class RecommendedMerchandiseSetPart{
    private List<Spu> items;//商品列表
    private String partId;
    /**
     * Plain string with no object link; matching it to the owning set's getSetId() is left to the
     * code that fills this part.
     */
    private String setId;
    private String subTitle;
    private String title;

    public List<Spu> getItems() {
        return items;
    }

    public String getPartId() {
        return partId;
    }

    public String getSetId() {
        return setId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<Spu> items) {
        this.items = items;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
