/*
 * Exposes one boolean result, which reads false unless something sets it.
 */
package com.brivavik.bizranking.network.response;

public class BooleanResultResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
