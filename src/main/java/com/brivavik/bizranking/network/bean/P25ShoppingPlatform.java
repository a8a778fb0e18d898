/*
 * Read-only platform description made of display fields, an integer platform user type, a
 * recommended agent group id and a list of AgentDisplayView entries.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class P25ShoppingPlatform {
    private String           photoUrl;
    /**
     * 平台类型
     */
    private int platformUserType;
    private int recommendedAgentGroupId;
    /**
     * 推荐额代理人群
     */
    private List<AgentDisplayView> recommendedAgents;
    private String tag;
    private String title;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPlatformUserType() {
        return platformUserType;
    }

    public int getRecommendedAgentGroupId() {
        return recommendedAgentGroupId;
    }

    /**
     * Returns the stored list reference without copying, so changes the caller makes are visible
     * here. It is null when the field was never filled.
     */
    public List<AgentDisplayView> getRecommendedAgents() {
        return recommendedAgents;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
