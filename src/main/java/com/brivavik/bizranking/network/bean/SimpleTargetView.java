package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SimpleTargetView implements Serializable {

    private long endTime;
    private long longStartTime;
    private String photoUrl;
    private BigDecimal price;
    private String remark;
    private long startTime;
    private String summary;
    private String targetId;
    private int targetType;
    private String title;

    public long getEndTime() {
        return endTime;
    }

    public long getLongStartTime() {
        return longStartTime;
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

    public long getStartTime() {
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
