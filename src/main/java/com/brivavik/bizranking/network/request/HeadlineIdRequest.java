/*
 * Holds a single boxed headline id, which may be null.
 */
package com.brivavik.bizranking.network.request;

public class HeadlineIdRequest {
    private Integer headlineId;

    public HeadlineIdRequest(Integer headlineId) {
        this.headlineId = headlineId;
    }
}
