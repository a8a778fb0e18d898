/*
 * A serializable popup with a title, description, image, link, button text and colour, and a
 * target, exposed only through getters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PopupView implements Serializable {
    private String buttonColor;
    private String buttonName;
    private String description;
    private int id;
    private String imageAddress;
    private String link;
    private String targetId;
    private Integer targetType;
    private String title;

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getLink() {
        return link;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * A missing targetType reads as 0, so callers can't tell an absent value from an explicit 0.
     */
    public int getTargetType() {
        return targetType==null?0:targetType;
    }

    public String getTitle() {
        return title;
    }
}
