/*
 * Holds a user found by serial code plus an invite reward; the reward is a primitive int that
 * defaults to 0.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

public class GetUserBySerialCodeResponse {

    private int inviteReward;
    private User user;

    public int getInviteReward() {
        return inviteReward;
    }

    public User getUser() {
        return user;
    }

    public void setInviteReward(int inviteReward) {
        this.inviteReward = inviteReward;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
