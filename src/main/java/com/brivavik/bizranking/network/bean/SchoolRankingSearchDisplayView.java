/*
 * A school ranking hit in search results: display title, photo URL, and sub-ranking, target and
 * target-type values as primitive ints, which read 0 if never assigned.
 */
package com.brivavik.bizranking.network.bean;

public class SchoolRankingSearchDisplayView {


    private String displayTitle;

    private String photoUrl;

    private int subRankingId;

    private int targetId;

    private int targetType;

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSubRankingId() {
        return subRankingId;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }
}
