/*
 * Promotion event attached to one product spu, with its type, value, tag, per-person purchase
 * limit and active time window. Each field has a getter and a setter that stores values as given,
 * with no check that startTime comes before endTime or that eventType is one of the listed codes.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ShoppingEventSpuItem implements Serializable {
    private long endTime;// <Long> 活动结束时间
    private int eventId;// <Integer> 活动ID
    private String eventTag;// <String> 活动标签
    private int eventType;// <Integer> 活动类型（1-满减促销；2-N元任选M件；3-M件N折；4-第二件N折；5-满赠促销？暂无；6-VIP折扣；7-等级折扣）
    /**
     * The unit depends on eventType; nothing here reads the two together, so callers must look at
     * both.
     */
    private int eventValue;// <Integer> 活动值
    /**
     * Per the note, 0 means no limit, so any check against the limit must rule out 0 first, or
     * every purchase would look over the limit.
     */
    private int personalQuota;// <Integer> 每人限购（0为无限制）
    private String spuId;// <String> 商品spuId
    private long startTime;// <Long> 活动开始时间
    private String title;// <String> 标题

    public long getEndTime() {
        return endTime;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventTag() {
        return eventTag;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public int getPersonalQuota() {
        return personalQuota;
    }

    public String getSpuId() {
        return spuId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @SuppressWarnings("unused")
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    @SuppressWarnings("unused")
    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    @SuppressWarnings("unused")
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @SuppressWarnings("unused")
    public void setEventValue(int eventValue) {
        this.eventValue = eventValue;
    }

    /**
     * Stores negative values too; only 0 has a meaning given in the field note.
     */
    @SuppressWarnings("unused")
    public void setPersonalQuota(int personalQuota) {
        this.personalQuota = personalQuota;
    }

    @SuppressWarnings("unused")
    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    @SuppressWarnings("unused")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }
}
