/*
 * Serializable holder for an item with a title, photo, summary and purchase list. purchaseCount is
 * a separate field and is not computed from the size of the purchases list.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class Derivatives implements Serializable {
    private int id;
    private String title;
    private String photoUrl;
    private String summary;
    private int purchaseCount;
    private List<LinkPurchaseView> purchases;

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public List<LinkPurchaseView> getPurchases() {
        return purchases;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
