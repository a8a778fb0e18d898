/*
 * Promotion bean with a picture, a title, an end time, and a target given as an int type plus a
 * String id, each behind a plain getter and setter.
 */
package com.brivavik.bizranking.network.bean;

public class SimplePromotionView {
    /**
     * Primitive long, so an unset end time reads as 0.
     */
    private long endTime;
    private String picture;
    /**
     * targetId and targetType are stored independently; nothing here checks that they are set
     * together.
     */
    private String targetId;
    private int targetType;
    private String title;

    public long getEndTime() {
        return this.endTime;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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
