/*
 * A mutable record of one system notification: title, summary, photo, notify time, and a target
 * given by an id and a type, each with a plain getter and setter.
 */
package com.brivavik.bizranking.network.bean;

public class SystemNotificationRecord {
    /**
     * As a primitive, id reads as 0 when never set.
     */
    private int id;
    private long notifyTime;
    private String photoUrl;
    private String summary;
    /**
     * targetId and targetType belong together, but this class neither checks nor links them, so
     * callers must set both.
     */
    private String targetId;
    private int targetType;
    private String title;

    public int getId() {
        return this.id;
    }

    public long getNotifyTime() {
        return this.notifyTime;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public String getSummary() {
        return this.summary;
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

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the value as given, with no unit or range check.
     */
    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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
