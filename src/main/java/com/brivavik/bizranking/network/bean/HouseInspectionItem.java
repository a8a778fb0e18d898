/*
 * Carries one house inspection check as a numeric id plus type, method and project strings, read
 * through getters with no defaults.
 */
package com.brivavik.bizranking.network.bean;

public class HouseInspectionItem {
    private Long id;
    private String inspectionType;
    private String method;
    private String project;

    public Long getId() {
        return id;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public String getMethod() {
        return method;
    }

    public String getProject() {
        return project;
    }
}
