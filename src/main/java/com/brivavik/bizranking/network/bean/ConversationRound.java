/*
 * Holds one round of a conversation: the discounts, ranking cards and references produced in it,
 * its start and end times, and flags for like, summary and continuation. It also carries view
 * state: a fold flag for the whole round and a SparseBooleanArray of per-item fold flags keyed by
 * int. isLike is a boxed Boolean, so it can be left null as well as set true or false.
 */
package com.brivavik.bizranking.network.bean;

import android.util.SparseBooleanArray;

import java.util.List;

public class ConversationRound {
    private List<DiscountView> discountViews;
    private List<GuiderankRankingCardVo> rankingResults;
    private List<Reference> references;
    private long startTime;//这一轮开始时间
    private long endTime;//这一轮结束时间
    private Boolean isLike;//是否喜欢
    private boolean isSummarize;//是否为总结语
    private boolean isLoadMore;//是否为继续环节
    private boolean fold;
    /**
     * Never created here; getItemFoldArray returns null until setItemFoldArray is called, so
     * callers must create and set it first.
     */
    private SparseBooleanArray itemFoldArray;

    public List<DiscountView> getDiscountViews() {
        return discountViews;
    }

    public long getEndTime() {
        return endTime;
    }

    public SparseBooleanArray getItemFoldArray() {
        return itemFoldArray;
    }

    public List<GuiderankRankingCardVo> getRankingResults() {
        return rankingResults;
    }

    public List<Reference> getReferences() {
        return references;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFold() {
        return fold;
    }

    /**
     * May return null; unboxing the result into a boolean without a check throws
     * NullPointerException.
     */
    public Boolean isLike() {
        return isLike;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public boolean isSummarize() {
        return isSummarize;
    }

    public void setDiscountViews(List<DiscountView> discountViews) {
        this.discountViews = discountViews;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public void setItemFoldArray(SparseBooleanArray itemFoldArray) {
        this.itemFoldArray = itemFoldArray;
    }

    public void setLike(Boolean like) {
        isLike = like;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setRankingResults(List<GuiderankRankingCardVo> rankingResults) {
        this.rankingResults = rankingResults;
    }

    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSummarize(boolean summarize) {
        isSummarize = summarize;
    }
}
