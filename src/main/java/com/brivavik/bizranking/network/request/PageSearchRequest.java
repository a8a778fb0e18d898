/*
 * Holds search input text with limit and offset; the constructor takes limit before offset.
 */
package com.brivavik.bizranking.network.request;

public class PageSearchRequest {
    private String input;
    private int limit;
    private int offset;

    public PageSearchRequest(String input, int limit, int offset) {
        this.input = input;
        this.limit = limit;
        this.offset = offset;
    }
}
