/*
 * Plain data holder for a short ranking wiki summary: ranking id, display title, second-level
 * subtitles, category name and photo URL, each with an unchecked getter and setter.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * 类SimpleRankingWikiView.java的实现描述：简单的榜单wiki
 */
public class SimpleRankingWikiView {
    private String rankingId; // 榜单id
    private String title; // 需要显示的榜单名称
    /**
     * The setter stores and the getter returns the caller's list itself, so changes made through
     * either show here; it is null until set.
     */
    private List<String> subTitles; // 榜单下的二级标题
    private String categoryName; // 榜单分类
    private String photoUrl; // 榜单图片

    public String getCategoryName() {
        return categoryName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSubTitles(List<String> subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
