/*
 * Holds a single primitive int global id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntGlobalIdRequest {
    private int globalId;

    public IntGlobalIdRequest(int globalId) {
        this.globalId = globalId;
    }
}
