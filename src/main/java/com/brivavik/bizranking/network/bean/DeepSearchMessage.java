/*
 * One stored deep-search message: the user input, answer and reasoning text, state, round, and
 * attached references, ranking cards and goods results. createDeepSearchResponse turns it back
 * into a DeepSearchResponse. setReferences is the only setter, so references can be replaced after
 * the message is read.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.network.response.DeepSearchResponse;

import java.util.List;

public class DeepSearchMessage {

    private String content;
    private int contentType;

    private String conversationId;
    private int conversationState;
    private long createTime;
    private String id;
    private String lastResponseId;
    private String reasoningContent;
    private int round;
    private String userInput;
    private List<Reference> references;
    private List<GuiderankRankingCardVo> rankingResults;
    private List<SearchPlatformGoodsResult> goodsSearchResults;

    /**
     * Copies the conversation id, state, content type, round and the three result lists, and
     * lastResponseId becomes the response id; the lists are not copied here. The flag picks one
     * text field: true sets only the reasoning content and false only the content, so the other
     * stays as a new DeepSearchResponse leaves it. id, createTime and userInput are not carried
     * over.
     */
    public DeepSearchResponse createDeepSearchResponse(boolean isItReasoning) {
        DeepSearchResponse deepSearchResponse = new DeepSearchResponse();
        deepSearchResponse.setConversationId(this.conversationId);
        deepSearchResponse.setResponseId(this.lastResponseId);
        deepSearchResponse.setConversationState(this.conversationState);
        deepSearchResponse.setContentType(this.contentType);
        deepSearchResponse.setReferences(this.references);
        deepSearchResponse.setGoodsSearchResults(this.goodsSearchResults);
        deepSearchResponse.setRound(this.round);
        deepSearchResponse.setRankingResults(this.rankingResults);
        if (isItReasoning) {
            deepSearchResponse.setReasoningContent(this.reasoningContent);
        } else {
            deepSearchResponse.setContent(this.content);
        }
        return deepSearchResponse;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getConversationState() {
        return conversationState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<SearchPlatformGoodsResult> getGoodsSearchResults() {
        return goodsSearchResults;
    }

    public String getId() {
        return id;
    }

    public String getLastResponseId() {
        return lastResponseId;
    }

    public List<GuiderankRankingCardVo> getRankingResults() {
        return rankingResults;
    }

    public String getReasoningContent() {
        return reasoningContent;
    }

    public List<Reference> getReferences() {
        return references;
    }

    public int getRound() {
        return round;
    }

    public String getUserInput() {
        return userInput;
    }

    /**
     * Replacing references here changes what later createDeepSearchResponse calls pass on.
     */
    public void setReferences(List<Reference> references) {
        this.references = references;
    }
}
