/*
 * One symptom entry: a summary text and the departments tied to it, with the departments read
 * through removeNullObject. HospitalDepartmentSymptomInfoView matches on the summary.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HospitalDepartmentSymptomItemView {
    private List<HospitalDepartmentSeqDisplayView> departments;

    private String summary;

    public List<HospitalDepartmentSeqDisplayView> getDepartments() {
        return ListUtils.removeNullObject(departments);
    }

    public String getSummary() {
        return summary;
    }
}
