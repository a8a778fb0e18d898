/*
 * A flat, read-only item for a stock-taking page; the getters map nullable numbers to 0 and a null
 * name to "" so display code can format them directly.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class StockTakingPageItemView {

    private String background;
    private Double cashback;
    private long createTime;
    private String liveRoomName;
    private BigDecimal liveRoomPrice;
    private Double off;
    private String photoUrl;
    private Double price;
    private String title;


    public StockTakingPageItemView() {
    }


    public String getBackground() {
        return this.background;
    }


    public double getCashback() {
        return this.cashback != null ? this.cashback.doubleValue() : 0.0d;
    }


    public long getCreateTime() {
        return this.createTime;
    }


    /**
     * Returns "" rather than null, so the result can be concatenated or measured without a null
     * check.
     */
    public String getLiveRoomName() {
        return this.liveRoomName != null ? this.liveRoomName : "";
    }


    public float getLiveRoomPrice() {
        return this.liveRoomPrice != null ? this.liveRoomPrice.floatValue() : 0.0f;
    }


    /**
     * A null off reads as 0.0, the same as a real zero discount.
     */
    public double getOff() {
        return this.off != null ? this.off.doubleValue() : 0.0d;
    }


    public String getPhotoUrl() {
        return this.photoUrl;
    }


    public double getPrice() {
        return this.price != null ? this.price.doubleValue() : 0.0d;
    }


    public String getTitle() {
        return this.title;
    }


    /**
     * Uses the same 24-hour window as StockTakingGoodsView: true while createTime is within
     * 86400000 ms before now, and also when createTime lies ahead of the clock.
     */
    public boolean isNew() {
        return System.currentTimeMillis() - this.createTime <= 86400000;
    }

}
