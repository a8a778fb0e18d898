package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * Holds one car ranking: its category, title, summary and description, the CarGlobal entries
 * ranked in it, donors, promotions, global tags, an alert and counters. Getters for the boxed
 * readCount and version map null to 0, getStared maps null to false, and setStared is the only
 * setter.
 */
public class CarRanking {
    private String categoryId;
    private String categoryName;
    private String categoryPhotoUrl;
    private long createTime;
    private String description;
    // 捐赠人
    private int donorCount;
    private List<SimpleTargetView> donors;
    private List<GlobalTag> globalTags;
    private List<CarGlobal> globals;
    private List<SimpleTargetView> promotions;
    private RankingAlert rankingAlert;
    private String rankingId;
    private Integer readCount;
    private Boolean stared;
    private String summary;
    private String title;
    private long updateTime;
    private Integer version;
    private String wechatGroupUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getDonorCount() {
        return donorCount;
    }

    public List<SimpleTargetView> getDonors() {
        return donors;
    }

    public List<GlobalTag> getGlobalTags() {
        return globalTags;
    }

    public List<CarGlobal> getGlobals() {
        return globals;
    }

    public List<SimpleTargetView> getPromotions() {
        return promotions;
    }

    public RankingAlert getRankingAlert() {
        return rankingAlert;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getReadCount() {
        return readCount == null ? 0 : readCount;
    }

    /**
     * Declared Boolean but never returns null: a null or false field gives false.
     */
    public Boolean getStared() {
        return stared != null && stared;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version == null ? 0 : version;
    }

    public String getWechatGroupUrl() {
        return wechatGroupUrl;
    }

    /**
     * Accepts null, which getStared then reads as false.
     */
    public void setStared(Boolean stared) {
        this.stared = stared;
    }
}
