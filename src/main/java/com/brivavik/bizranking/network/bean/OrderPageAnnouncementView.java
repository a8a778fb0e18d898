/*
 * Serializable announcement record with content, summary, title, a nullable id, and creation and
 * expiry timestamps in milliseconds. It adds one time check against the expiry.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class OrderPageAnnouncementView implements Serializable {
    private String content;
    private long   createTime;
    private long   expireTime;
    private Integer id;
    private String summary;
    private String title;

    public String getContent() {
        return content;
    }


    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Integer getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true only while System.currentTimeMillis() is strictly before expireTime, and false
     * from that instant on. When expireTime is left at its default of 0, it returns false for any
     * current time.
     */
    public boolean isInvalid() {
        long now = System.currentTimeMillis();
        return now < this.expireTime;
    }
}
