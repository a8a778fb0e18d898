/*
 * Wraps one symptom info view; the getter may return null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentSymptomInfoView;

public class GetSymptomInfoResponse {

    private HospitalDepartmentSymptomInfoView symptom;

    public HospitalDepartmentSymptomInfoView getSymptom() {
        return symptom;
    }
}
