/*
 * Read-only profile data for a login: avatar URL, nickname, openid and an integer gender, exposed
 * through getters.
 */
package com.brivavik.bizranking.network.bean;

public class LoginView {

    private String avatarUrl;
    private int gender;
    private String nickname;
    private String openid;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }
}
