/*
 * A titled group with a photo that holds a list of GuideListItem entries; GuideList holds a list
 * of these groups.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GuideListItemGroupView {

    private String photoUrl;

    private String title;

    /**
     * Held by reference and null until setGuideListItems is called, so callers should check before
     * iterating.
     */
    private List<GuideListItem> guideListItems;

    public List<GuideListItem> getGuideListItems() {
        return guideListItems;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setGuideListItems(List<GuideListItem> guideListItems) {
        this.guideListItems = guideListItems;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
