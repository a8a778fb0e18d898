/*
 * Paging request carrying a list of seen ids with an offset and a limit.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class FirstPageSeenSpecialSaleIdSetRequest {

    private int limit;
    private int offset;
    private List<Integer> firstPageSeenSpecialSaleIdSet;

    /**
     * Stores the caller's list reference, not a copy; offset precedes limit.
     */
    public FirstPageSeenSpecialSaleIdSetRequest(List<Integer> firstPageSeenSpecialSaleIdSet, int offset, int limit) {
        this.firstPageSeenSpecialSaleIdSet = firstPageSeenSpecialSaleIdSet;
        this.offset = offset;
        this.limit = limit;
    }
}
