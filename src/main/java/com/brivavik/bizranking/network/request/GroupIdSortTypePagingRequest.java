/*
 * Has the same shape as the category paging request, but is keyed by group id and uses a sort type
 * code instead of a sort column.
 */
package com.brivavik.bizranking.network.request;

public class GroupIdSortTypePagingRequest {

    private String groupId;
    private int sortType;
    private int offset;
    private int limit;

    public GroupIdSortTypePagingRequest(String groupId, int sortType, int offset, int limit) {
        this.groupId = groupId;
        this.sortType = sortType;
        this.offset = offset;
        this.limit = limit;
    }
}
