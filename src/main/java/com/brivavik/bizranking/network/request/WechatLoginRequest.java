/*
 * Holds a WeChat open id and union id, both strings, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class WechatLoginRequest {
    private String openId;
    private String unionId;

    public WechatLoginRequest(String openId, String unionId) {
        this.openId = openId;
        this.unionId = unionId;
    }
}
