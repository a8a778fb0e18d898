/*
 * Groups the ranked departments listed for one surgery with the surgery's id and title, in the
 * same shape as the disease info bean. The departments are read only through the removeNullObject
 * getter.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HospitalDepartmentSurgeryInfoView {
    private List<HospitalDepartmentSeqDisplayView> departments;

    private Integer surgeryId;
    private String title;

    public List<HospitalDepartmentSeqDisplayView> getDepartments() {
        return ListUtils.removeNullObject(departments);
    }

    public Integer getSurgeryId() {
        return surgeryId;
    }

    public String getTitle() {
        return title;
    }
}
