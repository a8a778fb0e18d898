/*
 * Short form of a shop red envelope reward that tells whether the user has taken it and whether it
 * can still be taken now.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ShopRewardSimpleView implements Serializable {
    private long eventEndTime;// <Long> 活动结束时间
    private long eventStartTime;// <Long> 活动开始时间
    private boolean hadReceived;// <Boolean> 用户是否已领取当前店面红包券
    private String logoImageUrl;// <String> 优惠券尾部LOGO
    private long receiveTime;// <Long> 领取时间，只有hadReceived为true才有可能不为nil
    private Integer rewardId;// <Integer> 红包券ID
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

    public long getReceiveTime() {
        return receiveTime;
    }

    public int getRewardId() {
        return rewardId == null ? 0 : rewardId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHadReceived() {
        return hadReceived;
    }

    /**
     * True only if the reward was not received and the current clock time lies in the half-open
     * window [eventStartTime, eventEndTime); at exactly eventEndTime it is already false, and with
     * both times left at 0 it is always false.
     */
    public boolean isValid() {
        long currentTime = System.currentTimeMillis();
        return !hadReceived && currentTime >= eventStartTime && currentTime < eventEndTime;
    }
}
