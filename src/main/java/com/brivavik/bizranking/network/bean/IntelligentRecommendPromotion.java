/*
 * Describes a promoted link with a title, description, cover, id, start time and a user type code.
 */
package com.brivavik.bizranking.network.bean;

public class IntelligentRecommendPromotion {
    private String coverImageAddress;
    private String description;
    private Integer id;
    private String link;
    private long startTime;
    private String title;
    private Integer userType;

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing userType reads as -1, the same value GroupBuyingItemChannelInfo.getUserType
     * returns for channels it does not map.
     */
    public int getUserType() {
        return userType == null ? -1 : userType;
    }
}
