/*
 * Read-only surgery entry with a nullable level, a nullable id and a title; no member here assigns
 * them.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentSurgeryDisplayView {
    private Integer level;
    private Integer surgeryId;
    private String title;

    public Integer getLevel() {
        return level;
    }

    public Integer getSurgeryId() {
        return surgeryId;
    }

    public String getTitle() {
        return title;
    }
}
