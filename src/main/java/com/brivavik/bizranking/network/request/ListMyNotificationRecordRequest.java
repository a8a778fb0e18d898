/*
 * Pages entries of one int scene; unlike ListMyCrowdTestRequest, the constructor takes limit
 * before offset.
 */
package com.brivavik.bizranking.network.request;

public class ListMyNotificationRecordRequest {
    private int scene;
    private int limit;
    private int offset;

    public ListMyNotificationRecordRequest(int scene, int limit, int offset) {
        this.scene = scene;
        this.limit = limit;
        this.offset = offset;
    }
}
