/*
 * Wraps a response's list of User objects, which the getter returns without copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class UserListResponse {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
