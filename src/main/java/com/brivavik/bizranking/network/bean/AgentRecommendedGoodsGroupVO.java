/*
 * Holds one named goods group of an agent; groupName is the only field with a setter, so it is the
 * only value that can be replaced after creation.
 */
package com.brivavik.bizranking.network.bean;

public class AgentRecommendedGoodsGroupVO {
    
    /**
     * Boxed, so getId and getWarehouseType can return null.
     */
    private Integer id;
    private String agentId;
    private String groupName;
    private Integer warehouseType;

    public String getAgentId() {
        return agentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getId() {
        return id;
    }
    
    public Integer getWarehouseType() {
		return warehouseType;
	}

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
