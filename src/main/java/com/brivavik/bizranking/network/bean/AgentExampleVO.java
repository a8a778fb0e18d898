/*
 * Read-only holder for one example conversation of an agent: the conversation id, the agent's id
 * and a title.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class AgentExampleVO {

    /*
     * region Fields
     * */
    private String conversationId;
    /**
     * An int here, whereas AgentRecommendedGoodsGroupVO keeps its agentId as a String.
     */
    private int agentId;
    private String title;
    /*
     * endregion
     * */

    /*
     * region Getters
     * */
    public int getAgentId() {
        return agentId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }
    /*
     *endregion
     * */
}
