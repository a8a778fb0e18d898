/*
 * Holds the User and the first flag from a mobile registration response, both read-only through
 * getters.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

public class RegisterByMobileResponse {

    private User user;
    private boolean first;

    public boolean isFirst() {
        return first;
    }

    public User getUser() {
        return user;
    }
}
