/*
 * One entry of a city content block: an icon, a title, a subtitle and a target given as an id plus
 * an int type. It has plain getters and setters. Unlike City, it is not Serializable.
 */
package com.brivavik.bizranking.network.bean;

public class CityContentItem {
    private String icon;
    private String subTitle;
    private String targetId;
    /**
     * targetType is a primitive int and reads as 0 when it was never set.
     */
    private int targetType;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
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

    public void setIcon(String icon) {
        this.icon = icon;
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
