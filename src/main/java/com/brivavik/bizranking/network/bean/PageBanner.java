/*
 * Serializable banner with display fields, a target given as a type plus an id or link, and an
 * optional availability window. isValid checks whether the current time is inside that window,
 * getTargetId picks the string to navigate to, and isLinkItem flags one target type. Setters exist
 * for every field except the two times, which keep their received values.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PageBanner implements Serializable {
    private String bannerId;
    /**
     * 下架时间
     */
    private Long endTime;
    private String link;
    /**
     * banner图片地址
     */
    private String photoUrl;
    /**
     * 上架时间
     */
    private Long startTime;
    private String subTitle;
    private String targetId;
    private int targetType;
    /**
     * banner 标题
     */
    private String title;

    public String getBannerId() {
        return bannerId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTargetId() {
        // type 102 uses the link as its target when one is set
        if (targetType == 102 && !TextUtils.isEmpty(link)) {
            return link;
        } else {
            // Every other target type falls back to targetId, as does type 102 when link is null
            // or empty.
            return targetId;
        }
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when targetType equals 90. This check is separate from the 102 rule in
     * getTargetId.
     */
    public boolean isLinkItem() {
        return targetType == 90;
    }

    /**
     * A null or 0 bound means no limit on that side. The start is inclusive and the end exclusive:
     * with startTime 1000 and endTime 2000, now = 1000 is valid and now = 2000 is not.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        // The null test must come first, because comparing a null Long with 0 unboxes it and
        // throws NullPointerException.
        if (startTime != null && startTime != 0 && now < startTime) {
            return false;
        }
        if (endTime != null && endTime != 0 && now >= endTime) {
            return false;
        }
        return true;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
