/*
 * Wraps one scenic area id as a boxed Integer, so it may be null.
 */
package com.brivavik.bizranking.network.request;

public class ScenicAreaIdRequest {
    private Integer scenicAreaId;
    public ScenicAreaIdRequest(Integer scenicAreaId) {
        this.scenicAreaId = scenicAreaId;
    }
}
