/*
 * Read-only instruction with content, a title, a nullable id and an optional expiry time in
 * milliseconds.
 */
package com.brivavik.bizranking.network.bean;

public class PlatformShiftInstructionView {
    private String content;
    private Long   expireTime;
    private Integer id;
    private String title;

    public String getContent() {
        return content;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null expireTime never expires. Otherwise the instruction counts as expired only strictly
     * after expireTime, so at that exact millisecond it is still not expired.
     */
    public boolean isExpired() {
        return expireTime != null && System.currentTimeMillis() > this.expireTime;
    }
}
