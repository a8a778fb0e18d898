/*
 * Full details of a shop red envelope reward, including the shops it applies to; amounts are
 * stored in cents.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShopRewardDetailView implements Serializable {
    private long eventEndTime;// <Long> 活动结束时间
    private long eventStartTime;// <Long> 活动开始时间
    private String logoImageUrl;// <String> 优惠券尾部LOGO
    private Integer rewardAmount;// <Integer> 红包券面额
    private long rewardEndTime;// <Long> 红包领取截止日期
    private Integer rewardId;// <Integer> 红包券ID
    private long rewardStartTime;// <Long> 红包领取起始日期
    private String rule;// <String> 使用规则
    private List<ShopRedEnvelopeRelationship> shops;// <List<ShopRedEnvelopeRelationship>> 店铺列表
    private Integer threshold;// <Integer> 满减门槛（单位：分）
    private String title;// <String> 标题

    public long getEventEndTime() {
        return eventEndTime;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    /**
     * Converts cents to yuan with float division, so 1250 becomes 12.5, and null gives 0.
     */
    public float getRewardAmount() {
        return rewardAmount == null ? 0f : rewardAmount / 100f;
    }

    public long getRewardEndTime() {
        return rewardEndTime;
    }

    public int getRewardId() {
        // A null id reads as 0, so callers cannot tell a missing id from a zero one.
        return rewardId == null ? 0 : rewardId;
    }

    public long getRewardStartTime() {
        return rewardStartTime;
    }

    public String getRule() {
        return rule;
    }

    public List<ShopRedEnvelopeRelationship> getShops() {
        return shops;
    }

    public int getThreshold() {
        // Still in cents, unlike getRewardAmount, so compare it only with other cent values; null
        // reads as 0.
        return threshold == null ? 0 : threshold;
    }

    public String getTitle() {
        return title;
    }
}
