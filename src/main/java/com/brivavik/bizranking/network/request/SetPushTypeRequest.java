/*
 * Wraps one integer push type code given at construction.
 */
package com.brivavik.bizranking.network.request;

public class SetPushTypeRequest {

    private int pushType;

    public SetPushTypeRequest(int pushType) {
        this.pushType = pushType;
    }
}
