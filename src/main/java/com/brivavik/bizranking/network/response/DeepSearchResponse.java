/*
 * Holds a deep search reply: conversation id and state, text and reasoning content, references,
 * goods search results, ranking cards and a discount view. Two derived counters, getReferenceCount
 * and getSearchResultsGoodsCount, turn the lists into totals and treat null as empty. Setters let
 * callers fill or change fields one at a time. A copy constructor carries part of the fields over
 * to a new instance.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.GuiderankRankingCardVo;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.network.bean.SearchPlatformGoodsResult;

import java.util.List;

public class DeepSearchResponse {
    private String conversationId;
    /**
     * conversationState, contentType and round are primitive ints that default to 0, so an unset
     * value cannot be told apart from a real 0.
     */
    private int conversationState;
    private int contentType;
    private String content;
    private String reasoningContent;
    private List<Reference> references;
    private List<SearchPlatformGoodsResult> goodsSearchResults;
    private String requestId;
    private String responseId;
    private int round;
    private String goodsTitle;
    private DiscountView discountView;
    private List<GuiderankRankingCardVo> rankingResults;
    private GuiderankRankingCardVo rankingCardVo;
    /**
     * The field is named isHideReference, but its accessors are isHideReference() and
     * setHideReference.
     */
    private boolean isHideReference;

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

    public DiscountView getDiscountView() {
        return discountView;
    }

    public List<SearchPlatformGoodsResult> getGoodsSearchResults() {
        return goodsSearchResults;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public GuiderankRankingCardVo getRankingCardVo() {
        return rankingCardVo;
    }

    public List<GuiderankRankingCardVo> getRankingResults() {
        return rankingResults;
    }

    public String getReasoningContent() {
        return reasoningContent;
    }

    /**
     * Returns 0 when references is null and the list size otherwise; null entries still count, so
     * [r, null] gives 2.
     */
    public int getReferenceCount() {
        if (references == null) {
            return 0;
        } else {
            return references.size();
        }
    }

    public List<Reference> getReferences() {
        return references;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponseId() {
        return responseId;
    }

    public int getRound() {
        return round;
    }

    /**
     * Sums getDiscountViewCount over the goods results and skips null results and results whose
     * getPlatformResults is null; for example, counts 2 and 3 plus one null entry give 5, and a
     * null list gives 0.
     */
    public int getSearchResultsGoodsCount() {
        int count = 0;
        if (goodsSearchResults != null) {
            for (SearchPlatformGoodsResult goodsResult : goodsSearchResults) {
                if (goodsResult != null) {
                    if (goodsResult.getPlatformResults() != null) {
                        count += goodsResult.getDiscountViewCount();
                    }
                }
            }
        }
        return count;
    }

    public boolean isHideReference() {
        return isHideReference;
    }

    /**
     * Each setter overwrites one field with no validation, so null lists are accepted and are
     * later treated as empty by the two counters.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationState(int conversationState) {
        this.conversationState = conversationState;
    }

    public void setDiscountView(DiscountView discountView) {
        this.discountView = discountView;
    }

    public void setGoodsSearchResults(List<SearchPlatformGoodsResult> goodsSearchResults) {
        this.goodsSearchResults = goodsSearchResults;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setHideReference(boolean hideReference) {
        isHideReference = hideReference;
    }

    public void setRankingCardVo(GuiderankRankingCardVo rankingCardVo) {
        this.rankingCardVo = rankingCardVo;
    }

    public void setRankingResults(List<GuiderankRankingCardVo> rankingResults) {
        this.rankingResults = rankingResults;
    }

    public void setReasoningContent(String reasoningContent) {
        this.reasoningContent = reasoningContent;
    }

    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Leaves every field at its default: null references, zero ints and false.
     */
    public DeepSearchResponse() {}

    /**
     * Copies ten fields: conversationId, conversationState, contentType, content,
     * reasoningContent, references, goodsSearchResults, requestId, responseId and round.
     * goodsTitle, discountView, rankingResults, rankingCardVo and isHideReference stay at their
     * defaults. A null argument throws NullPointerException on the first field read.
     */
    public DeepSearchResponse(DeepSearchResponse deepSearchResponse) {
        conversationId = deepSearchResponse.conversationId;
        conversationState = deepSearchResponse.conversationState;
        contentType = deepSearchResponse.contentType;
        content = deepSearchResponse.content;
        reasoningContent = deepSearchResponse.reasoningContent;
        // Assigns the same list instance as the source, so later changes to the list show through
        // both objects.
        references = deepSearchResponse.references;
        goodsSearchResults = deepSearchResponse.goodsSearchResults;
        requestId = deepSearchResponse.requestId;
        responseId = deepSearchResponse.responseId;
        round = deepSearchResponse.round;
    }
}
