/*
 * Holds a pattern string and a command string, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class FetchJDShoppingListRequest {
    private String pattern;
    private String command;

    public FetchJDShoppingListRequest(String pattern, String command) {
        this.pattern = pattern;
        this.command = command;
    }
}
