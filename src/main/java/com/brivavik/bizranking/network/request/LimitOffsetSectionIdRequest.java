/*
 * Pages within one section; the constructor takes offset before limit, the reverse of
 * LimitOffsetRequest, so positional calls must not be copied between them.
 */
package com.brivavik.bizranking.network.request;

public class LimitOffsetSectionIdRequest {
    private int offset;
    private int limit;
    private int sectionId;

    public LimitOffsetSectionIdRequest(int offset, int limit, int sectionId) {
        this.offset = offset;
        this.limit = limit;
        this.sectionId = sectionId;
    }
}
