/*
 * Carries a single user from a server reply and offers only a getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

public class UserResponse {

    private User user;

    public User getUser() {
        return user;
    }

}
