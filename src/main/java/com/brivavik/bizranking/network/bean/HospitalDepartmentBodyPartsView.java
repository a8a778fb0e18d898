/*
 * Read-only pair of a nullable body part id and its display title, with no setters.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentBodyPartsView {
    private Integer partId;
    private String title;

    public Integer getPartId() {
        return partId;
    }

    public String getTitle() {
        return title;
    }
}
