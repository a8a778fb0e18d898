/*
 * Carries one int size, which reads 0 until something assigns it.
 */
package com.brivavik.bizranking.network.response;

public class SizeResponse {

    private int size;

    public int getSize() {
        return size;
    }
}
