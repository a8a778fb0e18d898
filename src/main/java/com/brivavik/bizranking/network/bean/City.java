/*
 * City record with id, name, photo, city code, area code and an int state. It is Serializable so
 * it can be passed between components. Every field has a setter except adCode, which is read-only
 * here.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable{
    private String cityId; //城市ID
    private String name; //名称
    private String photoUrl; //照片
    private String cityCode; //城市编码
    private String adCode; //区域编码
    /**
     * state is a primitive int, so it reads as 0 when it was never set.
     */
    private int state; //状态

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getState() {
        return state;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setState(int state) {
        this.state = state;
    }
}
