/*
 * Pairs a string source id with a long special id, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class ChangeSpecialIdRequest {
    private String fromId;
    private long specialId;

    public ChangeSpecialIdRequest(String fromId, long specialId) {
        this.fromId = fromId;
        this.specialId = specialId;
    }
}
