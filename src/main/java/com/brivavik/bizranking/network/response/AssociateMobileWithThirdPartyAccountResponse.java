/*
 * Pairs a User with a newUser flag; both are read through getters only, and the flag is false
 * unless set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

public class AssociateMobileWithThirdPartyAccountResponse {
    private User user;
    private boolean newUser;

    public User getUser() {
        return user;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
