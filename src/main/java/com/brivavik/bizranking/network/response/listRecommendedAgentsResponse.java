/*
 * Reply holding a list of agent views and a recommended agent group id, both read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentDisplayView;

import java.util.List;

public class listRecommendedAgentsResponse {

    private List<AgentDisplayView> dataList;
    private int recommendedAgentGroupId;

    public List<AgentDisplayView> getDataList() {
        return dataList;
    }

    public int getRecommendedAgentGroupId() {
        return recommendedAgentGroupId;
    }

}
