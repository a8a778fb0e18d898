/*
 * Describes one recommendation theme: its id, display texts, header picture and a list of groups,
 * each passed through unchanged by its getter and setter.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RecommendGlobalTheme {
    /**
     * May be null if never set; getGroups returns this same list, not a copy, so callers should
     * check for null before iterating.
     */
    private List<RecommendGlobalGroup> groups;
    private String photoUrl;//	推荐主题页显示的图片 Y
    private String recommendId;//	推荐单id Y
    private String summary;//	推荐主题页面显示的信息 Y
    private String title;//	推荐列表中展示的标题 Y


    public List<RecommendGlobalGroup> getGroups() {
        return groups;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setGroups(List<RecommendGlobalGroup> groups) {
        this.groups = groups;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
