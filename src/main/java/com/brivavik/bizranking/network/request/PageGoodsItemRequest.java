/*
 * Bundles a user type, an optional group id, a page number and size, and a list of preferred item
 * ids for a paged goods request.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class PageGoodsItemRequest {
    private int userType;
    private Integer groupId;
    private int pageNum;
    private int pageSize;
    /**
     * The caller's list reference is stored as is, so later changes to that list show here.
     */
    private List<String> preferItemIds;

    public PageGoodsItemRequest(int userType, Integer groupId, int pageNum, int pageSize, List<String> preferItemIds) {
        this.userType = userType;
        this.groupId = groupId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.preferItemIds = preferItemIds;
    }
}
