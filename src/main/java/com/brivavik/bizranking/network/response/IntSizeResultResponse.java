/*
 * Carries a single integer size, which reads 0 when the response leaves it unset.
 */
package com.brivavik.bizranking.network.response;

public class IntSizeResultResponse {
    private int size;

    public int getSize() {
        return size;
    }
}
