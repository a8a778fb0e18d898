/*
 * Carries a single Aliyun video id string, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AliyunVideoIdRequest {

    private String aliyunVideoId;

    public AliyunVideoIdRequest(String aliyunVideoId) {
        this.aliyunVideoId = aliyunVideoId;
    }
}
