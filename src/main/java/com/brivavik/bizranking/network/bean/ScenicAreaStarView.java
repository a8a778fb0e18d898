/*
 * Read-only scenic area entry with a title, a photo URL, a single tagStr string and an integer
 * guideLevelIcon.
 */
package com.brivavik.bizranking.network.bean;

public class ScenicAreaStarView {

    private int guideLevelIcon;
    private String photoUrl;
    private String tagStr;
    private String title;

    public int getGuideLevelIcon() {
        return guideLevelIcon;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTagStr() {
        return tagStr;
    }

    public String getTitle() {
        return title;
    }
}
