/*
 * Describes one category event with create, start and end timestamps, an id, link, image, title
 * and user type, all returned unchanged. Every field is a String or a primitive, so the object as
 * a whole can be written with standard Java serialization through its Serializable interface. The
 * long and int fields read 0 when never set.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * 品类精选发起
 */

public class RankingShopEvent implements Serializable{
    /** 品类精选创建时间 */
    private long createTime;
    /** 品类精选结束时间 */
    private long endTime;
    /** 品类精选外链信息 */
    private String eventInfo;
    /** 品类精选ID，数据库id */
    private int id;
    /** 品类精选外链 */
    private String link;
    /** 品类精选图片 */
    private String photoUrl;
    /** 品牌榜ID */
    private String rankingId;
    /** 品类精选开始时间 */
    private long startTime;
    /** 品类精选标题 */
    private String title;
    /** 用户类型 */
    private int userType;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returned raw with no window check; a missing end time reads as 0 and cannot be told apart
     * from a stored 0, and the same holds for getStartTime.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        return userType;
    }
}
