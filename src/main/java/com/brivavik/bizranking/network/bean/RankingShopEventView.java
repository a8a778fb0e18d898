/*
 * Read-only view of a shop event in a ranking: content, title and info text, a coupon amount and
 * URL, an editor, a link and image, creation, start and end times, a pinned flag and a user type.
 * The two nullable values are converted by getCouponOff and getUserType, and all other getters
 * return their field as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class RankingShopEventView {

    private String content;
    private BigDecimal couponOff;
    private String couponUrl;
    private long createTime;
    private Editor editor;
    private long endTime;
    private String eventInfo;
    private int id;
    private String link;
    private String photoUrl;
    private String rankingId;
    private long startTime;
    private String title;
    /**
     * top is a primitive here and reads false when absent, whereas PurchasingView keeps top as a
     * nullable Boolean.
     */
    private boolean top;
    private Integer userType;

    public String getContent() {
        return content;
    }

    /**
     * A null couponOff gives 0. Otherwise the BigDecimal is narrowed to float, which can round
     * values with many digits.
     */
    public float getCouponOff() {
        if(couponOff == null){
            return 0;
        }
        return couponOff.floatValue();
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Editor getEditor() {
        return editor;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An absent userType reads as -1, the same convention PurchasePromotionShopDisplayView uses.
     */
    public int getUserType() {
        if(userType == null){
            return -1;
        }
        return userType;
    }

    public boolean isTop() {
        return top;
    }
}
