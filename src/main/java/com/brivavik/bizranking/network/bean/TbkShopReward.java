/*
 * Describes a shop reward with separate event and reward windows, an amount, a threshold, and sent
 * and total counts. Only getRewardAmount maps null to a default; the other boxed getters return
 * null unchanged.
 */
package com.brivavik.bizranking.network.bean;

public class TbkShopReward {
    private long eventEndTime;
    private long eventStartTime;
    private Integer rewardAmount;
    private long rewardEndTime;
    private Integer rewardId;
    private long rewardStartTime;
    private String rule;
    private Integer sentNum;
    private Integer threshold;
    private String title;
    private Integer totalNum;

    /**
     * The event and reward windows are separate pairs of long times; nothing here compares them
     * with the clock or with each other.
     */
    public long getEventEndTime() {
        return this.eventEndTime;
    }

    public long getEventStartTime() {
        return this.eventStartTime;
    }

    /**
     * A null amount becomes 0, unlike getThreshold below.
     */
    public int getRewardAmount() {
        return this.rewardAmount == null ? 0 : this.rewardAmount.intValue();
    }

    public long getRewardEndTime() {
        return this.rewardEndTime;
    }

    public Integer getRewardId() {
        return this.rewardId;
    }

    public long getRewardStartTime() {
        return this.rewardStartTime;
    }

    public String getRule() {
        return this.rule;
    }

    /**
     * sentNum, totalNum and threshold can be null, so unboxing them into int without a check
     * throws NullPointerException.
     */
    public Integer getSentNum() {
        return this.sentNum;
    }

    public Integer getThreshold() {
        return this.threshold;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getTotalNum() {
        return this.totalNum;
    }
}
