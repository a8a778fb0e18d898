/*
 * Serializable detail of one high-school ranking: title, photo, guide city, directory, recommend
 * rule, read count, timestamps and HighSchoolSubRankingView entries. stared is the only value with
 * a setter, so the star state can be changed locally. Every other value is read-only.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class HighSchoolRankingView implements Serializable {
    /**
     * createTime and lastPublishTime are raw longs that default to 0. No unit is fixed here.
     */
    private long createTime;
    private String directoryDisplayTitle;
    private Integer directoryId;
    private String guideCity;
    private long lastPublishTime;
    private String photoUrl;
    private Integer rankingId;
    private int readCount;
    private String recommendRule;
    private boolean showNational;
    private boolean stared;
    private List<HighSchoolSubRankingView> subRankings;
    private String title;

    public long getCreateTime() {
        return createTime;
    }

    public String getDirectoryDisplayTitle() {
        return directoryDisplayTitle;
    }

    public Integer getDirectoryId() {
        return directoryId;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * The boxed rankingId is exposed as an int, and a missing id reads as 0.
     */
    public int getRankingId() {
        return rankingId == null ? 0 : rankingId;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getRecommendRule() {
        return recommendRule;
    }

    public List<HighSchoolSubRankingView> getSubRankings() {
        return subRankings;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowNational() {
        return showNational;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
