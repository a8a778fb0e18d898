/*
 * Pairs an agent id with a conversation id for the load-more stream request.
 */
package com.brivavik.bizranking.network.request;

public class AgentConversationIdRequest {

    private int agentId;
    private String conversationId;

    public AgentConversationIdRequest(int agentId, String conversationId) {
        this.agentId = agentId;
        this.conversationId = conversationId;
    }

}
