/*
 * Describes one section of a purchasing set: title, subtitle, partId, the PurchasingView items it
 * lists and the DiscountView entries for that section. Because it implements Serializable it can
 * go through Java serialization, which also needs the objects inside its lists to be serializable
 * at runtime.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Feature:优选货品
 */
public class RecommendedPurchasingSetPart implements Serializable{
    private List<PurchasingView> items;//商品列表
    /**
     * Section-level discounts kept alongside items; unlike the merchandise part, this class has no
     * setId pointing back to its set.
     */
    private List<DiscountView> discounts;
    private String partId;
    private String subTitle;
    private String title;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<PurchasingView> getItems() {
        return items;
    }

    public String getPartId() {
        return partId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setItems(List<PurchasingView> items) {
        this.items = items;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
