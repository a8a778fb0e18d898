/*
 * Read-only link to related content: a target given by targetId and an integer targetType, with a
 * section name, a title, a summary and a photo URL for display.
 */
package com.brivavik.bizranking.network.bean;

public class RelatedContent {

    private String photoUrl;
    private String sectionName;
    private String summary;
    private String targetId;
    private int targetType;
    private String title;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSectionName() {
        return sectionName;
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
}
