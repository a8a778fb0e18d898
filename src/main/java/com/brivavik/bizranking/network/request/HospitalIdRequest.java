/*
 * Holds a single primitive int hospital id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class HospitalIdRequest {
    private int hospitalId;

    public HospitalIdRequest(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
