/*
 * A school result in search: city, title, photo, tags, target values and a list of
 * multi-dimensional ranking positions; getters return fields as stored, without null filtering.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SchoolSearchDisplayView {


    private String cityName;

    public String getCityName() {
        return cityName;
    }

    private String photoUrl;

    private List<MultiRankingSeqDisplayView> rankingSeqDisplayView;

    private List<String> tags;

    private int targetId;

    private int targetType;

    private String title;

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returns the live list, so any change a caller makes to it also changes this object.
     */
    public List<MultiRankingSeqDisplayView> getRankingSeqDisplayView() {
        return rankingSeqDisplayView;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }
}
