/*
 * Serializable summary of a target with targetId and an integer targetType, a title, a summary, a
 * photo, a remark, a BigDecimal price and optional start and end times; the target id, type, title
 * and photo URL can also be changed through setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SimpleTargetView implements Serializable {

    /**
     * Boxed Long, so both times may be null; callers of getEndTime or getStartTime must check
     * before unboxing.
     */
    private Long endTime;
    private String photoUrl;
    private BigDecimal price;
    private String remark;
    private Long startTime;
    private String summary;
    private String targetId;
    private int targetType;
    private String title;

    public Long getEndTime() {
        return endTime;
    }

    /**
     * startTime为空时返回0
     */
    public long getLongStartTime() {
        // Unboxing a null Long would throw NullPointerException, so the null check comes first;
        // e.g. a startTime of 1500 returns 1500.
        return startTime == null ? 0 : startTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
