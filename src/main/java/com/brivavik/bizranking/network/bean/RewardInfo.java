/*
 * Describes one goods reward with a time window, id, claim state, amount and threshold; the two
 * BigDecimal amounts are narrowed to floats that read 0f when null.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

/**
 * 商品奖励信息
 */

public class RewardInfo {
    /**结束时间 */
    private long endTime;
    /** 奖励ID */
    private Integer id;
    /**未领过 */
    private int remainingState;
    /** 奖励金额 */
    private BigDecimal rewardAmount;
    /**开始时间 */
    private long startTime;
    /** 阈值 */
    private BigDecimal threshold;

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    /**是否没有领过奖励*/
    public boolean isRemain() {
        // True only when remainingState is exactly 0; since the field is a primitive int, a state
        // never set also reads as true, and any other value, negative ones included, gives false.
        return remainingState==0;
    }

    public float getRewardAmount() {
        return rewardAmount==null?0f:rewardAmount.floatValue();
    }

    public long getStartTime() {
        return startTime;
    }

    public float getThreshold() {
        return threshold==null?0f:threshold.floatValue();
    }
}
