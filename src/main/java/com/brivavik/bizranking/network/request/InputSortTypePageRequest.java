/*
 * Paged search request with input text and sort type; the constructor takes sortType last, after
 * page and size.
 */
package com.brivavik.bizranking.network.request;

public class InputSortTypePageRequest {

    private String input;
    private int sortType;
    private int page;
    private int size;

    public InputSortTypePageRequest(String input, int page, int size, int sortType) {
        this.input = input;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
    }
}
