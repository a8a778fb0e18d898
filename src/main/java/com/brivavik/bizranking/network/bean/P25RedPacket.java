/*
 * Read-only red packet with a link, image, title, integer user type, and a start and end time in
 * milliseconds. P25RedPacketEvent compares both times with System.currentTimeMillis() and drops
 * entries outside that window.
 */
package com.brivavik.bizranking.network.bean;

public class P25RedPacket {
    private String link;

    private String photoUrl;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 标题
     */
    private String title;
    /**
     * 红包类型
     */
    private int userType;

    public long getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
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
