/*
 * Exposes one int result, which reads 0 until something sets it.
 */
package com.brivavik.bizranking.network.response;

public class IntResultResponse {

    private int result;

    public int getResult() {
        return result;
    }
}
