/*
 * Wraps one int national id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class NationalIdRequest {
    private int nationalId;

    public NationalIdRequest(int nationalId) {
        this.nationalId = nationalId;
    }
}
