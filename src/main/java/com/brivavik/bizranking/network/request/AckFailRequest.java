/*
 * Carries a failure code, its description and a numeric timestamp together, all fixed in the
 * constructor.
 */
package com.brivavik.bizranking.network.request;

public class AckFailRequest {

    private String code;
    private String desc;
    private long timestamp;

    public AckFailRequest(String code, String desc, long timestamp) {
        this.code = code;
        this.desc = desc;
        this.timestamp = timestamp;
    }

}
