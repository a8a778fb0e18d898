/*
 * Describes one agent group by its id, title, summary, description and icon, plus the agents it
 * contains. Every member is a read-only getter; groupId defaults to 0 and the other fields to null
 * when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentDisplayView;

import java.util.List;

public class GetAgentGroupDetailResponse {
    private String description;
    private String icon;
    private int groupId;
    private String summary;
    private String title;
    private List<AgentDisplayView> agents;

    public List<AgentDisplayView> getAgents() {
        return agents;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getIcon() {
        return icon;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
