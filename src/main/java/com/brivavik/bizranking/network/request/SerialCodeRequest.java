/*
 * Wraps a single serial code string.
 */
package com.brivavik.bizranking.network.request;

public class SerialCodeRequest {

    private String serialCode;

    public SerialCodeRequest(String serialCode) {
        this.serialCode = serialCode;
    }

}
