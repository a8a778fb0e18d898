/*
 * Wraps a single int doctor id, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class DoctorIdRequest {
    private int doctorId;

    public DoctorIdRequest(int doctorId) {
        this.doctorId = doctorId;
    }
}
