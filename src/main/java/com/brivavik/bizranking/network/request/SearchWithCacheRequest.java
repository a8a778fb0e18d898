/*
 * Carries search input, an index, a page, a page size and a search record type; every field is
 * boxed or a reference, so each may be null.
 */
package com.brivavik.bizranking.network.request;

public class SearchWithCacheRequest {

    private String input;
    private Long index;
    private Integer page;
    private Integer size;
    private String searchRecordType;

    public SearchWithCacheRequest(String input, Long index, Integer page, Integer size, String searchRecordType) {
        this.input = input;
        this.index = index;
        this.page = page;
        this.size = size;
        this.searchRecordType = searchRecordType;
    }
}
