/*
 * One guide list with an id, title, photo and summary. It holds GuideListItemGroupView groups that
 * each carry their own items, forming a list, group and item hierarchy.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GuideList {

    private String title;

    private String photoUrl;

    private String summary;

    /**
     * Defaults to null; nothing here checks that it is set.
     */
    private String listId;

    /**
     * Null until setGuideListItemGroups is called; the list is held as given, not copied.
     */
    private List<GuideListItemGroupView> guideListItemGroups;

    public List<GuideListItemGroupView> getGuideListItemGroups() {
        return guideListItemGroups;
    }

    public String getListId() {
        return listId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setGuideListItemGroups(List<GuideListItemGroupView> guideListItemGroups) {
        this.guideListItemGroups = guideListItemGroups;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
