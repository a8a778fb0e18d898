/*
 * Mutable description of a timed sale: saleId, title, start and end times as long values, and the
 * PurchasingView items to show. Getters and setters are plain. Nothing here checks that startTime
 * precedes endTime or fixes a time unit.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class FlashSale {
    private List<PurchasingView> displayItems;
    /**
     * Stored as a raw long, so it reads 0 when never set.
     */
    private long endTime;
    private String saleId;
    private long startTime;
    private String title;

    public List<PurchasingView> getDisplayItems() {
        return displayItems;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSaleId() {
        return saleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setDisplayItems(List<PurchasingView> displayItems) {
        this.displayItems = displayItems;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
