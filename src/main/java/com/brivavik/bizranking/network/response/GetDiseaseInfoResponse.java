/*
 * Response wrapping a single hospital department disease view, returned as stored and null when
 * absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentDiseaseInfoView;

/**
 * @description 获取病症信息
 */

public class GetDiseaseInfoResponse {
    private HospitalDepartmentDiseaseInfoView disease;

    public HospitalDepartmentDiseaseInfoView getDisease() {
        return disease;
    }

}
