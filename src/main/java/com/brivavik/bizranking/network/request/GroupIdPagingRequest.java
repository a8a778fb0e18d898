/*
 * Addresses a slice of a group by offset and limit rather than page and size; all three values are
 * fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GroupIdPagingRequest {
    private String groupId;
    private int offset;
    private int limit;

    public GroupIdPagingRequest(String groupId, int offset, int limit) {
        this.groupId = groupId;
        this.offset = offset;
        this.limit = limit;
    }
}
