/*
 * A mutable, Serializable record of a reward passed from one user to another, with an id, percent,
 * reward type, settle flag, and create and end times. Each field has a plain getter and setter
 * that store references without copying. Serializing an instance needs fromUser and toUser to be
 * serializable whenever they are non-null; otherwise writeObject throws NotSerializableException.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class TbkPrivilegedRewardRecord implements Serializable {
    private long createTime;
    private long endTime;
    private User fromUser;
    private String id;
    /**
     * Kept as the int given, with no scaling or range check.
     */
    private int percent;
    private int rewardType;
    private boolean settle;
    private User toUser;

    public long getCreateTime() {
        return this.createTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public User getFromUser() {
        return this.fromUser;
    }

    public String getId() {
        return this.id;
    }

    public int getPercent() {
        return this.percent;
    }

    public int getRewardType() {
        return this.rewardType;
    }

    public User getToUser() {
        return this.toUser;
    }

    public boolean isSettle() {
        return this.settle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSettle(boolean settle) {
        this.settle = settle;
    }

    public void setToUser(User toUser) {
        this.toUser = toUser;
    }
}
