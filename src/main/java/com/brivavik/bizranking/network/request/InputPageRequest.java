/*
 * Carries search input with a page number and page size, all fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class InputPageRequest {
    private String input;
    private int page;
    private int size;

    public InputPageRequest(String input, int page, int size) {
        this.input = input;
        this.page = page;
        this.size = size;
    }
}
