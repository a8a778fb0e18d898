/*
 * Read-only view of an article as a flat set of fields. It includes nested content, dialog,
 * publisher, donor and related-content lists, and an optional video. Apart from stared, nothing in
 * the class assigns its fields, so unset references read as null and counts read as 0.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class Article {

    private String articleId;
    private int articleType;
    private int commentCount;
    private ArticleContent content;
    private long createTime;
    private Dialog dialog;
    private int donorCount;
    private List<SimpleTargetView> donors;
    private String photoUrl;
    private User publishUser;
    private List<RelatedContent> relatedContentList;
    private String summary;
    private String title;
    private VideoContent videoContent;
    /**
     * The only field with a setter, so callers can update the star flag in place while every other
     * value stays as loaded.
     */
    private boolean stared;

    public String getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArticleContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public int getDonorCount() {
        return donorCount;
    }

    public List<SimpleTargetView> getDonors() {
        return donors;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public User getPublishUser() {
        return publishUser;
    }

    public List<RelatedContent> getRelatedContentList() {
        return relatedContentList;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public VideoContent getVideoContent() {
        return videoContent;
    }

    /**
     * Static nested class, so a VideoContent can exist without any Article instance.
     * getVideoContent returns null when no video is set.
     */
    public static class VideoContent {
        private String url;
        private int duration;

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }
}
