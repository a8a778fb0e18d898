/*
 * Records one notification: title, summary, photo, a target id and type, extra text, notify time
 * and push scene. All fields are read-only, and the class is Serializable.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class NotificationRecordView implements Serializable {
    private Integer id;
    private String title;
    private String summary;
    private String photoUrl;
    private String targetId;
    private Integer targetType;
    private String extra;
    private long notifyTime;
    private Integer pushScene;
    public String getExtra() {
        return extra;
    }

    public Integer getId() {
        return id;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getPushScene() {
        return pushScene;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Unboxes targetType and returns 0 when it is null, so callers get a plain int. getPushScene
     * and getId pass null through instead.
     */
    public int getTargetType() {
        return targetType == null ? 0 : targetType;
    }

    public String getTitle() {
        return title;
    }
}
