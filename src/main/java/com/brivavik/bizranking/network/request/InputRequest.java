/*
 * Holds a single string input, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class InputRequest {
    private String input;

    public InputRequest(String input) {
        this.input = input;
    }
}
