/*
 * Holds a reply in an agent conversation. The two-argument constructor leaves the boxed agentId
 * null, so agentId is absent from the Gson body that replyPkAgent sends.
 */
package com.brivavik.bizranking.network.request;

public class AgentUserReplyRequest {

    private Integer agentId;
    private String conversationId;
    private String userReply;

    public AgentUserReplyRequest(Integer agentId, String conversationId, String userReply) {
        this.agentId = agentId;
        this.conversationId = conversationId;
        this.userReply = userReply;
    }

    public AgentUserReplyRequest(String conversationId, String userReply) {
        this.conversationId = conversationId;
        this.userReply = userReply;
    }

}
