/*
 * Describes a video channel with id, title, description, picture, an integer role and the list of
 * ShortVideo entries it shows. It is Serializable, and since ShortVideo is Serializable too, the
 * nested videos can be written out with it as long as their own fields are.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShortVideoChannel implements Serializable {
    private String channelId;
    private String title;//频道标题
    private String description;//频道描述
    private String photoUrl;//频道图片
    private int role;// 管理后台分配的角色
    /**
     * getDisplayViews returns this list itself, so edits made through the getter change the
     * channel's content.
     */
    private List<ShortVideo> displayViews;//频道展示的视频

    public String getChannelId() {
        return channelId;
    }
    public String getDescription() {
        return description;
    }

    public List<ShortVideo> getDisplayViews() {
        return displayViews;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRole() {
        return role;
    }

    public String getTitle() {
        return title;
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayViews(List<ShortVideo> displayViews) {
        this.displayViews = displayViews;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
