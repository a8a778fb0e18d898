/*
 * Mutable data holder for an event entry. It carries display text, a font colour string, a photo
 * URL, a target reference made of an id and an integer type, a nullable top flag and a view type.
 * The getters and setters pass values through as they are, with no checks or conversion.
 */
package com.brivavik.bizranking.network.bean;

public class OperationEvent {
    private String fontColor;
    private String photoUrl;
    private String summary;
    private String targetId;
    private int targetType;
    private String title;
    /**
     * Boxed Boolean, so it stays null when unset. Callers that unbox getTop() into a plain boolean
     * throw NullPointerException in that case.
     */
    private Boolean top;
    /**
     * Meant to be compared with the ViewType constants below, but nothing here limits it to those
     * values. The default of 0 equals NORMAL.
     */
    private int viewType;

    public String getFontColor() {
        return fontColor;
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

    public Boolean getTop() {
        return top;
    }

    public int getViewType() {
        return viewType;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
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

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Constants for viewType. Interface fields are implicitly public static final, so these act as
     * shared constants.
     */
    public interface ViewType {
        int NORMAL  = 0;
        int PICTURE = 1;
    }
}
