/*
 * Request body wrapping one int activity id, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntActivityIdRequest {

    private int activityId;

    public IntActivityIdRequest(int activityId) {
        this.activityId = activityId;
    }
}
