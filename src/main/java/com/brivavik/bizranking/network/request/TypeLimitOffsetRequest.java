/*
 * Holds a type code plus limit and offset; unlike TargetIdLimitOffsetRequest, the constructor
 * takes limit before offset.
 */
package com.brivavik.bizranking.network.request;

public class TypeLimitOffsetRequest {
    private int type;
    private int limit;
    private int offset;

    public TypeLimitOffsetRequest(int type, int limit, int offset) {
        this.type = type;
        this.limit = limit;
        this.offset = offset;
    }
}
