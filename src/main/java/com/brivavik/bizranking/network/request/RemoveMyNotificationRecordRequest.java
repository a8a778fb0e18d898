/*
 * Identifies a notification record to remove by an integer scene and an integer record id.
 */
package com.brivavik.bizranking.network.request;

public class RemoveMyNotificationRecordRequest {
    private int scene;
    private int recordId;
    public RemoveMyNotificationRecordRequest(int scene, int recordId) {
        this.scene = scene;
        this.recordId = recordId;
    }
}
