/*
 * Details of one agent: its id, titles, description, banner, type, summary, logo and example list.
 * Every field except the example list has both a getter and a setter, so the object can be built
 * or adjusted in code as well as filled from outside.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentExampleVO;

import java.util.List;

public class GetAgentDetailResponse {
    private int id;
    private String title;
    /**
     * Kept apart from title; nothing here derives one from the other.
     */
    private String boldTitle;
    private String description;
    private String bannerPhotoUrl;
    /**
     * A primitive int, so it reads 0 when not set.
     */
    private int agentType;
    private String summary;
    private String logo;
    /**
     * The only field without a setter, so through this class code can read the example list but
     * not replace it.
     */
    private List<AgentExampleVO> examples;

    public int getAgentType() {
        return agentType;
    }

    public String getBannerPhotoUrl() {
        return bannerPhotoUrl;
    }

    public String getBoldTitle() {
        return boldTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<AgentExampleVO> getExamples() {
        return examples;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
    }

    public void setBannerPhotoUrl(String bannerPhotoUrl) {
        this.bannerPhotoUrl = bannerPhotoUrl;
    }

    public void setBoldTitle(String boldTitle) {
        this.boldTitle = boldTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
