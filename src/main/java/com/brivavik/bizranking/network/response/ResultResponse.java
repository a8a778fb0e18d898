/*
 * Holds one integer result from a response, read through its getter.
 */
package com.brivavik.bizranking.network.response;

public class ResultResponse {

    private int result;

    public int getResult() {
        return result;
    }
}
