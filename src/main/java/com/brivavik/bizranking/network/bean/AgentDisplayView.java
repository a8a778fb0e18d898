/*
 * Serializable holder of an agent's display data. Its only constructor sets agentType and title;
 * the other fields start as null or 0 and have no setters, so outside this constructor they change
 * only through reflective field access.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AgentDisplayView implements Serializable {

    //region Fields
    private String logo;
    /**
     * Assigned by the constructor and not reassigned anywhere in the class.
     */
    private String title;
    private int id;
    private String description;
    private String summary;
    private String backgroundColor;
    private String boldTitle;
    private int agentType;
    private String bannerPhotoUrl;
    //endregion

    //region Constructors
    public AgentDisplayView(int agentType, String title) {
        this.agentType = agentType;
        this.title = title;
    }
    //endregion

    //region Getters

    public int getAgentType() {
        return agentType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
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

    //endregion

}
