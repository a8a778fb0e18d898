/*
 * Records that a target, identified by an int type and a string id, was shown at a time the caller
 * supplies.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.database.user.UserRepository;

public class ExposeRecord {
    private long showTime;
    private Long userCode;
    private int targetType;
    private String targetId;

    public ExposeRecord(long showTime, int targetType, String targetId) {
        this.showTime = showTime;
        this.targetType = targetType;
        this.targetId = targetId;
        // The current user is read once, at construction. With no current user, userCode stays
        // null, and a later login does not change it.
        this.userCode = UserRepository.getCurrentUser() == null ? null : UserRepository.getCurrentUser().getUserCode();
    }

    public long getShowTime() {
        return showTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public Long getUserCode() {
        return userCode;
    }
}
