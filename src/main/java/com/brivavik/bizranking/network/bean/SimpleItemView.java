/*
 * A minimal item with a target id, title and picture URL; each field is set and read unchanged and
 * stays null until its setter runs.
 */
package com.brivavik.bizranking.network.bean;

public class SimpleItemView {
    private String targetId;
    private String title;//子项标题
    private String photoUrl;// 子项图片

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
