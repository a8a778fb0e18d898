/*
 * Read-only holder for one model entry of a series list, with id, title, tag and photo URL.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class AIGlobalSeriesModelDisplayView {

    private int id;
    private String title;
    private String tag;
    private String photoUrl;
    /**
     * Integer rather than int, so getSeriesId can return null.
     */
    private Integer seriesId;

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getSeriesId() {
        return seriesId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

}
