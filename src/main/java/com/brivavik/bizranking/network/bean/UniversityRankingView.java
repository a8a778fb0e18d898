/*
 * Describes one ranking list: its title, photos, score tag, timestamps, read count, directory, the
 * first entries as UniversityRankingGlobalView items and a starred flag. Everything is read-only
 * except the starred flag, which has a setter so the flag can be changed locally. The id and
 * item-count getters turn missing values into 0.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class UniversityRankingView {
    private long createTime;
    private String title;
    private List<String> photoUrls;
    private String scoreTag;
    private long lastPublishTime;
    private List<UniversityRankingGlobalView> top50Items;
    private Integer directoryId;
    private Integer id;
    private int readCount;
    private boolean stared;
    private int totalItemNum;

    public long getCreateTime() {
        return createTime;
    }

    public Integer getDirectoryId() {
        return directoryId;
    }

    /**
     * Unboxes the id only after a null check, so a missing id gives 0.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    /**
     * Counts the entries actually held in top50Items, with 0 when the list is null. This can
     * differ from totalItemNum, which is a separate stored value.
     */
    public int getItemCount() {
        return top50Items == null ? 0:top50Items.size();
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    public String getTitle() {
        return title;
    }

    public List<UniversityRankingGlobalView> getTop50Items() {
        return top50Items;
    }

    public int getTotalItemNum() {
        return totalItemNum;
    }

    public boolean isStared() {
        return stared;
    }

    /**
     * The only setter in the class.
     */
    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
