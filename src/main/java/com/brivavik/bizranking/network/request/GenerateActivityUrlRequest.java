/*
 * Holds an int act id and an api type, plus a boxed lifeActivityId that callers may pass as null.
 */
package com.brivavik.bizranking.network.request;

public class GenerateActivityUrlRequest {
    private int actId;
    private Integer lifeActivityId;
    private int apiType;

    public GenerateActivityUrlRequest(int actId, Integer lifeActivityId, int apiType) {
        this.actId = actId;
        this.lifeActivityId = lifeActivityId;
        this.apiType = apiType;
    }
}
