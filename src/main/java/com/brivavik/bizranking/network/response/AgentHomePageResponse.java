/*
 * Carries two separate lists of AgentDisplayView entries, agents and bannerAgents; each getter
 * returns its stored list directly, without copying or null checks.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentDisplayView;

import java.util.List;

public class AgentHomePageResponse {
    private List<AgentDisplayView> agents;
    private List<AgentDisplayView> bannerAgents;

    public List<AgentDisplayView> getAgents() {
        return agents;
    }

    public List<AgentDisplayView> getBannerAgents() {
        return bannerAgents;
    }
}
