/*
 * Describes one piece of city content: a photo, a title and subtitle, an int content type and a
 * content id. It also holds a list of SimpleTargetView items, and every value goes through plain
 * accessors.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CityContent {

    private String photoUrl;

    private String title;

    private String subTitle;

    /**
     * Defaults to 0; this class attaches no meaning to any value and leaves interpretation to
     * callers.
     */
    private int contentType;

    private String contentId;

    /**
     * Returned by reference and null until setItems is called, so callers iterating it should
     * check first.
     */
    private List<SimpleTargetView> items;

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public List<SimpleTargetView> getItems() {
        return items;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setItems(List<SimpleTargetView> items) {
        this.items = items;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
