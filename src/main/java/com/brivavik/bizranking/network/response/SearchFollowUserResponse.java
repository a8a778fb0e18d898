/*
 * Wraps one list of SimpleTargetView users behind a plain getter and setter; the list is null
 * until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchFollowUserResponse {

    private List<SimpleTargetView> users;

    public List<SimpleTargetView> getUsers() {
        return users;
    }

    public void setUsers(List<SimpleTargetView> users) {
        this.users = users;
    }
}
