/*
 * Wraps the login view returned for an Alipay user, which callers can read or replace through the
 * setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LoginView;

public class GetAliPayUserInfoResponse {

    private LoginView loginView;

    public LoginView getLoginView() {
        return loginView;
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }
}
