/*
 * Describes one special topic: its id, title, description, picture, editor, type and creation
 * time, its list of SpecialContent items, a list of related Ranking entries, and the canPost,
 * shared and stared flags. haveRankings lets callers test the ranking list without their own null
 * check.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SpecialTopic {

    private List<SpecialContent> contents;
    private long createTime;
    private String description;
    private String editor;
    private String picUrl;
    private List<Ranking> relatedRankings;
    private String specialTopicId;
    private String title;
    private int type;
    private boolean canPost;
    private boolean shared;
    private boolean stared;

    public boolean isCanPost() {
        return canPost;
    }

    public List<SpecialContent> getContents() {
        return contents;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEditor() {
        return editor;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<Ranking> getRelatedRankings() {
        return relatedRankings;
    }

    public boolean isShared() {
        return shared;
    }

    public String getSpecialTopicId() {
        return specialTopicId;
    }

    public boolean isStared() {
        return stared;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean haveRankings() {
        // A null list and an empty list both give false, while a list with one ranking gives true.
        return null != relatedRankings && relatedRankings.size() > 0;
    }
}
