/*
 * A serializable primary school ranking entry. It carries its titles, a link to its directory, a
 * photo, a read count, a recommendation rule, timestamps and its sub-rankings. Only the starred
 * flag can be changed after the entry is built.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class PrimarySchoolRankingView implements Serializable {
    /**
     * Starred state, the only field with a setter, so views can flip it locally.
     */
    private boolean stared;
    private String guideCity;
    private String title;
    private String directoryDisplayTitle;
    private Integer directoryId;
    private String directoryTitle;
    private Integer rankingId;
    private String photoUrl;
    private int readCount;
    private String recommendRule;
    /**
     * A primitive, so an absent publish time reads as 0, while createTime below stays null.
     */
    private long lastPublishTime;
    private Long createTime;
    private List<PrimarySchoolSubRankingView> subRankings;

    public Long getCreateTime() {
        return createTime;
    }

    public String getDirectoryDisplayTitle() {
        return directoryDisplayTitle;
    }

    public Integer getDirectoryId() {
        return directoryId;
    }

    public String getDirectoryTitle() {
        return directoryTitle;
    }

    public String getGuideCity() {
        return guideCity;
    }

    /**
     * Same id as getRankingId, but null is mapped to 0 for callers that need a primitive int.
     */
    public int getIntRankingId() {
        return rankingId == null ? 0 : rankingId;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getRecommendRule() {
        return recommendRule;
    }

    public List<PrimarySchoolSubRankingView> getSubRankings() {
        // Sub-rankings go through ListUtils.removeNullObject on each read rather than being
        // returned as stored.
        return ListUtils.removeNullObject(subRankings);
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    public String getTitle() {
        return title;
    }
}
