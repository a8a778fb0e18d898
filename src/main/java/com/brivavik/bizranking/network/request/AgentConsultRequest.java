/*
 * Carries the body of three agent consult calls, with one constructor for each shape: agentId with
 * input, remark, price bounds and fromAgentGroup; agentId with input, a matchGoodsItem and a
 * conversationId; or agentId with links and remark. Fields that a constructor does not set stay
 * null, and Gson leaves them out when DeepSearchClient serializes the object.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class AgentConsultRequest {

    private int agentId;
    private String input;
    private List<String> links;
    private String remark;
    private DiscountView matchGoodsItem;
    private Double maxPrice;
    private Double minPrice;
    private Boolean fromAgentGroup;
    private String conversationId;

    public AgentConsultRequest(int agentId, String input, String remark, Double maxPrice, Double minPrice,
                               Boolean fromAgentGroup) {
        this.agentId = agentId;
        this.input = input;
        this.remark = remark;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.fromAgentGroup = fromAgentGroup;
    }

    public AgentConsultRequest(int agentId, String input, DiscountView matchGoodsItem, String conversationId) {
        this.agentId = agentId;
        this.input = input;
        this.matchGoodsItem = matchGoodsItem;
        this.conversationId = conversationId;
    }

    public AgentConsultRequest(int agentId, List<String> links, String remark) {
        this.agentId = agentId;
        this.links = links;
        this.remark = remark;
    }

}
