/*
 * Pairs a hospital id with a department id, both primitive ints set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class HospitalIdDepartmentIdRequest {
    private int hospitalId;
    private int departmentId;

    public HospitalIdDepartmentIdRequest(int hospitalId, int departmentId) {
        this.hospitalId = hospitalId;
        this.departmentId = departmentId;
    }
}
