package com.brivavik.bizranking.network.bean;

/**
 * One dialog in the dialog list: the dialog's id, title and cover.
 */
public class Digest {

    private String targetId;
    private String title;
    private String photoUrl;

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
