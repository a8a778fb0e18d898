/*
 * Pages entries of one int data type; the constructor order is dataType, then offset, then limit.
 */
package com.brivavik.bizranking.network.request;

public class ListMyCrowdTestRequest {

    private int dataType;
    private int offset;
    private int limit;

    public ListMyCrowdTestRequest(int dataType, int offset, int limit) {
        this.dataType = dataType;
        this.offset = offset;
        this.limit = limit;
    }
}
