/*
 * Holds page values and an optional agent type and agent id for a paged conversation listing
 * request.
 */
package com.brivavik.bizranking.network.request;

public class PageConversationRequest {
    private Integer agentType;
    private Integer agentId;
    private int page;
    private int pageSize;

    public PageConversationRequest(Integer agentType, Integer agentId, int page, int pageSize) {
        this.agentType = agentType;
        this.agentId = agentId;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Leaves agentType and agentId null and stores only the page and page size.
     */
    public PageConversationRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
