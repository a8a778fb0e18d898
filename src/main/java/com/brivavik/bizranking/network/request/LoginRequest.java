/*
 * Carries a social sign-in profile: avatar url, int gender, nickname, openid, union id and an int
 * sns type; the six constructor arguments mix strings and ints, so their order matters.
 */
package com.brivavik.bizranking.network.request;

public class LoginRequest {
    private String avatarUrl;
    private int gender;
    private String nickname;
    private String openid;
    private String wxUnionId;
    private int snsType;

    public LoginRequest(String avatarUrl, int gender, String nickname, String openid, String wxUnionId, int snsType) {
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.nickname = nickname;
        this.openid = openid;
        this.wxUnionId = wxUnionId;
        this.snsType = snsType;
    }
}
