/*
 * Wraps one result string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ResultStringRequest {
    private String result;

    public ResultStringRequest(String result) {
        this.result = result;
    }
}
