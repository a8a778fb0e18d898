/*
 * Holds a single string group id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GroupIdRequest {
    private String groupId;

    public GroupIdRequest(String groupId) {
        this.groupId = groupId;
    }
}
