/*
 * Carries a disease list and hands it out through ListUtils.removeNullObject on every read, not as
 * the raw field.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentDiseaseDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListDiseaseByBodyPartResponse {

    private List<HospitalDepartmentDiseaseDisplayView> diseases;

    public List<HospitalDepartmentDiseaseDisplayView> getDiseases() {
        return ListUtils.removeNullObject(diseases);
    }
}
