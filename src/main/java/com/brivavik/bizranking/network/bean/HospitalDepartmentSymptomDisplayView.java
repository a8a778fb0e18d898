/*
 * Read-only pair of a nullable symptom id and its display title, with no setters.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentSymptomDisplayView {
    private Integer symptomId;
    private String title;

    public Integer getSymptomId() {
        return symptomId;
    }

    public String getTitle() {
        return title;
    }
}
