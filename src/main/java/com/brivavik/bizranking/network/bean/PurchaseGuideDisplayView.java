/*
 * A serializable purchase guide for display, with an id, a title and its items. The guideId
 * defaults to 0 when absent.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class PurchaseGuideDisplayView implements Serializable{
    private int guideId;
    private List<PurchaseGuideItemView> items;
    private String title;

    public int getGuideId() {
        return guideId;
    }

    public List<PurchaseGuideItemView> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

}
