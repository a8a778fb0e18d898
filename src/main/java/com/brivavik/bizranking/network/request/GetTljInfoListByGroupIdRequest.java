/*
 * Request body wrapping one int group id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetTljInfoListByGroupIdRequest {

    private int groupId;

    public GetTljInfoListByGroupIdRequest(int groupId) {
        this.groupId = groupId;
    }
}
