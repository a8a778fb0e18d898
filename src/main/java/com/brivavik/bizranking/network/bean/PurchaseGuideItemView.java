/*
 * A serializable purchase guide item with an id, title and summary, all returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PurchaseGuideItemView implements Serializable{
    private String itemId;
    private String summary;
    private String title;

    public String getItemId() {
        return itemId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
