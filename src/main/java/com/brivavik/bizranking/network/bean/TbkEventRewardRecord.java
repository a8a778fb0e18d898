/*
 * Holds one event reward record. Amounts are stored as integers and scaled down by 100 in the
 * getters, while eventType and rewardId map null to -1.
 */
package com.brivavik.bizranking.network.bean;

public class TbkEventRewardRecord {
    private long createTime;
    private long endTime;
    private Integer eventType;
    /**
     * Exposed through isHasRule, and set independently of whether rule is null.
     */
    private boolean hasRule;
    private String remark;
    private int rewardAmount;
    private Integer rewardId;
    private String rule;
    private boolean settle;
    private long startTime;
    private int threshold;

    public static class EventType {
        /**
         * Compared against getEventType(), which returns -1 rather than any type code when
         * eventType is null.
         */
        public static int TYPE_SHOP_RED_ENVELOPE = 4;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getEventType() {
        return this.eventType == null ? -1 : this.eventType.intValue();
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Uses float division: 1250 gives 12.5, and 5 gives 0.05.
     */
    public float getRewardAmount() {
        return ((float) this.rewardAmount) / 100.0f;
    }

    public int getRewardId() {
        return this.rewardId == null ? -1 : this.rewardId.intValue();
    }

    public String getRule() {
        return this.rule;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Integer division truncates toward zero: 1999 gives 19, 99 gives 0, and -150 gives -1.
     */
    public int getThreshold() {
        return this.threshold / 100;
    }

    public boolean isHasRule() {
        return this.hasRule;
    }

    public boolean isSettle() {
        return this.settle;
    }

    public void setRewardId(Integer rewardId) {
        this.rewardId = rewardId;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
