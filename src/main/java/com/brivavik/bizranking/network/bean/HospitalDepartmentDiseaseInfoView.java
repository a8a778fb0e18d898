/*
 * Groups the ranked departments listed for one disease with that disease's id and title. The
 * department list is only exposed through the ListUtils.removeNullObject getter, never as the raw
 * field.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HospitalDepartmentDiseaseInfoView {
    private List<HospitalDepartmentSeqDisplayView> departments;

    private Integer diseaseId;
    private String title;

    public List<HospitalDepartmentSeqDisplayView> getDepartments() {
        return ListUtils.removeNullObject(departments);
    }

    public Integer getDiseaseId() {
        return diseaseId;
    }

    public String getTitle() {
        return title;
    }
}
