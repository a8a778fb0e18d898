/*
 * Wraps one free-form input string, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StringInputRequest {
    private String input;

    public StringInputRequest(String input) {
        this.input = input;
    }
}
