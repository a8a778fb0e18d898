/*
 * Read-only view of a ranking activity: an info text, a URL, and start and end times. The only
 * conversion is in getId.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class RankingActivityInfoView implements Serializable{

    private long activityEndTime;
    private String activityInfo;
    private long activityStartTime;
    private String activityUrl;
    private Integer id;

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityInfo() {
        return activityInfo;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    /**
     * id is boxed, so an absent value reads as 0 instead of throwing on unboxing.
     */
    public int getId() {
        if(id == null){
            return 0;
        }
        return id;
    }
}
