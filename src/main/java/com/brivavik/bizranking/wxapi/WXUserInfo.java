/*
 * Holds a WeChat user's profile fields, read and written through plain accessors.
 */
package com.brivavik.bizranking.wxapi;

/**
 * 微信用户信息：昵称、头像、性别（1 男 2 女 0 未知）、国家与 unionid。
 */
public class WXUserInfo {
    private String nickname;
    private String headImgUrl;
    /**
     * Stored as the raw code: 1 male, 2 female, 0 unknown.
     */
    private int sex;
    private String unionId;
    private String country;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
