/*
 * Holds a WeChat open id, union id and mobile suffix, all strings, assigned only by the
 * constructor.
 */
package com.brivavik.bizranking.network.request;

public class UnifyWechatAccountRequest {
    private String openId;
    private String unionId;
    private String mobileSuffix;

    public UnifyWechatAccountRequest(String openId, String unionId, String mobileSuffix) {
        this.openId = openId;
        this.unionId = unionId;
        this.mobileSuffix = mobileSuffix;
    }
}
