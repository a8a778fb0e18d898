/*
 * Holds two values exposed by plain getters; getI returns a boxed Long, so it is null when never
 * set.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 外部搜推文推送
 */

public class SearchPushBean {
    /**
     * 推文身份id
     */
    private Long i;
    /**
     * 推文内容
     */
    private String k;


    public Long getI() {
        return i;
    }

    public String getK() {
        return k;
    }
}
