/*
 * Serializable holder for one ranked discount: an int id, a title, start and end times as longs,
 * and a list of ShoppingRankDiscountItem entries. Getters and setters pass values straight
 * through. Nothing checks that startTime precedes endTime or that items is non-null.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingRankDiscount implements Serializable{
    private int discountId;
    private long endTime;
    /**
     * The list reference is stored and returned as given, so a caller editing it changes this
     * object's items.
     */
    private List<ShoppingRankDiscountItem> items;
    private long startTime;
    private String title;

    public int getDiscountId() {
        return discountId;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ShoppingRankDiscountItem> getItems() {
        return items;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setItems(List<ShoppingRankDiscountItem> items) {
        this.items = items;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
