/*
 * Read-only holder for one shop's purchase promotion: activity name, intensity and scope, start
 * and end times, creation time, and the shop's id, name, link and photo. Nothing in the class
 * assigns the fields, and every getter except getUserType returns its field unchanged.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class PurchasePromotionShopDisplayView implements Serializable{

    private long activityEndTime;
    private String activityIntensity;
    private String activityName;
    private String activityScope;
    private long activityStartTime;
    private long createTime;
    private int id;
    private String photoUrl;
    private long shopId;
    private String shopLink;
    private String shopName;
    private Integer userType;

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityIntensity() {
        return activityIntensity;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityScope() {
        return activityScope;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopLink() {
        return shopLink;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * userType is boxed, so an absent value stays null. This maps null to -1 instead of throwing
     * on unboxing, so a comparison against a real type code just fails to match.
     */
    public int getUserType() {
        if(userType == null){
            return -1;
        }
        return userType;
    }
}
