/*
 * Holds an array of target types with offset and limit; the array reference is kept, not copied.
 */
package com.brivavik.bizranking.network.request;

public class PageStarsRequest {
    private int[] targetTypeList;
    private int offset;
    private int limit;

    public PageStarsRequest(int[] targetTypeList, int offset, int limit) {
        this.targetTypeList = targetTypeList;
        this.offset = offset;
        this.limit = limit;
    }
}
