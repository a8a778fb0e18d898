/*
 * Read-only section entry with an integer sectionId and num, a title and a photo URL, exposed
 * through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SpecialTopicSection {

    private int num;
    private String photoUrl;
    private int sectionId;
    private String title;

    public int getNum() {
        return num;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }
}
