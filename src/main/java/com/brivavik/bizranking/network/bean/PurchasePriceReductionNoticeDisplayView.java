/*
 * A serializable price reduction notice with text, a link, a photo, a time window and a target
 * user type.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PurchasePriceReductionNoticeDisplayView implements  Serializable{

    /**
     * The times are primitive longs, so any missing value reads as 0.
     */
    private long createTime;
    private String description;
    private long endTime;
    private int id;
    private String link;
    private String photoUrl;
    private long startTime;
    private String summary;
    private String title;
    private Integer userType;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing userType reads as -1 rather than 0, so 0 stays available as a real type value.
     */
    public int getUserType() {
        return userType==null?-1:userType;
    }

}
