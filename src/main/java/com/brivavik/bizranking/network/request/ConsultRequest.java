/*
 * Pairs input text with an int version number, both set by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ConsultRequest {
    private String input;
    private int version;

    public ConsultRequest(String input, int version) {
        this.input = input;
        this.version = version;
    }
}
