/*
 * Request body holding actId and an integer type, both set once through the constructor, with no
 * getters or setters.
 */
package com.brivavik.bizranking.network.bean;

/**
 * <pre>
 * 请求
 * </pre>
 */
public class GenerateMeituanUrlRequest {
    private String actId;
    private int type;

    public GenerateMeituanUrlRequest(String actId, int type) {
        this.actId = actId;
        this.type = type;
    }
}
