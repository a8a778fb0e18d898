/*
 * Wraps one surgery info view; the getter may return null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentSurgeryInfoView;

public class GetSurgeryInfoResponse {
    private HospitalDepartmentSurgeryInfoView surgery;

    public HospitalDepartmentSurgeryInfoView getSurgery() {
        return surgery;
    }
}
