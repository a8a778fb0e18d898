/*
 * Holds an institution id with offset and limit as primitive ints; the constructor takes offset
 * before limit, unlike the class name.
 */
package com.brivavik.bizranking.network.request;

public class InstitutionIdLimitOffsetRequest {
    private int institutionId;
    private int offset;
    private int limit;

    public InstitutionIdLimitOffsetRequest(int institutionId, int offset, int limit) {
        this.institutionId = institutionId;
        this.offset = offset;
        this.limit = limit;
    }
}
