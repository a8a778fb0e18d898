/*
 * Wraps a single hospital doctor.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDoctor;

public class HospitalDoctorResponse {

    private HospitalDoctor doctor;

    public HospitalDoctor getDoctor() {
        return doctor;
    }
}
