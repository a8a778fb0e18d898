/*
 * Carries a goods photo URL, a spuId and a title. Each getter returns its field as stored,
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

/**
 * Description : 获取淘宝goods的基础消息
 */

public class FetchTbGoodsBaseInfoResponse {

    private String photoUrl;
    private String spuId;
    private String title;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getTitle() {
        return title;
    }
}
