/*
 * Holds an input string with limit and offset paging values, stored unchecked.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class InputLimitOffsetRequest {

    private String input;
    private int limit;
    private int offset;

    public InputLimitOffsetRequest(String input, int limit, int offset) {
        this.input = input;
        this.limit = limit;
        this.offset = offset;
    }

}
