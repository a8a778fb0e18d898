/*
 * Mutable holder for a pushed link: a title, a summary, an image, a link string and a target id
 * and type pair. Every field has a plain getter and setter with no conversion or checks, so nulls
 * pass through unchanged.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PushLinkItem implements Serializable {

    private String link;
    private String photoUrl;
    private String summary;
    private String targetId;
    /**
     * Because targetType is a primitive int, an unset value reads as 0. RankingPromotionAlert
     * instead boxes the field and maps null to 0 in its getter.
     */
    private int targetType;
    private String title;

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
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
