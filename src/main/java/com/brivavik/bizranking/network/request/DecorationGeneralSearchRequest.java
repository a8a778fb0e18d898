/*
 * Carries search input with page and size plus two boxed values, isHomePage and index, which
 * callers may leave null; the int page and size cannot be null.
 */
package com.brivavik.bizranking.network.request;

public class DecorationGeneralSearchRequest {
    private Boolean isHomePage;
    private String input;
    private Long index;
    private int page;
    private int size;

    public DecorationGeneralSearchRequest(Boolean isHomePage, String input, Long index, int page, int size) {
        this.isHomePage = isHomePage;
        this.input = input;
        this.index = index;
        this.page = page;
        this.size = size;
    }
}
