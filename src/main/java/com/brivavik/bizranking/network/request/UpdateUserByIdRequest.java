/*
 * Wraps one User object, stored by reference rather than copied.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.User;

public class UpdateUserByIdRequest {
    private User user;

    public UpdateUserByIdRequest(User user) {
        this.user = user;
    }
}
