/*
 * Read-only pair of a nullable disease id and its display title; no member here assigns either
 * field.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentDiseaseDisplayView {
    private Integer diseaseId;
    private String title;

    public Integer getDiseaseId() {
        return diseaseId;
    }

    public String getTitle() {
        return title;
    }
}
