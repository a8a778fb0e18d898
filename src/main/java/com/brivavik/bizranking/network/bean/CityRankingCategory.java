/*
 * Groups one board's content: its id and title, its CityRanking list, its content navigation items
 * and its evaluations. It has plain getters and setters and no derived logic.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * 板块的榜单、功能导航、成就 全部信息
 */

public class CityRankingCategory {
    private String contentId; //内容唯一标识
    private String title; //标题
    /**
     * All three lists are stored and returned by reference and stay null until they are set.
     */
    private List<CityRanking> rankings;
    private List<CityContentItem> contentItems;
    private List<Evaluation> evaluations;

    public String getContentId() {
        return contentId;
    }

    public List<CityContentItem> getContentItems() {
        return contentItems;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public List<CityRanking> getRankings() {
        return rankings;
    }

    public String getTitle() {
        return title;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentItems(List<CityContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    public void setRankings(List<CityRanking> rankings) {
        this.rankings = rankings;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
