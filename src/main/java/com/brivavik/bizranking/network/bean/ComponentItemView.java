/*
 * Serializable item that points at a target through targetId and an integer targetType, with a
 * title, a subtitle and a photo URL for display, all read through getters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ComponentItemView implements Serializable {

    private String photoUrl;
    private String subTitle;
    private String targetId;
    private int targetType;
    private String title;

    public String getPhotoUrl() {
        return photoUrl;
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
}
