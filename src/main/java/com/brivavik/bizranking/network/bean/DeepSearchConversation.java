/*
 * Serializable record of one deep-search conversation: the agent's id, title and type, the
 * conversation and session ids, a title, a creation time and per-round feedback.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class DeepSearchConversation implements Serializable {
    private int agentId;
    private String agentTitle;
    private int agentType;
    private String conversationId;
    private long createTime;
    private String sessionId;
    private String title;
    /**
     * May be null; the getter returns it without a null check.
     */
    private List<RoundFeedback> roundFeedbacks;

    public int getAgentId() {
        return agentId;
    }

    public String getAgentTitle() {
        return agentTitle;
    }

    public int getAgentType() {
        return agentType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<RoundFeedback> getRoundFeedbacks() {
        return roundFeedbacks;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTitle() {
        return title;
    }
}
