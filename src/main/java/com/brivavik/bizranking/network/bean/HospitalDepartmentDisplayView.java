/*
 * Read-only display data for one department: nullable ids for the department and its ranking, a
 * photo URL and a title, none of which this class assigns.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentDisplayView {
    private Integer departmentId;
    private String photoUrl;
    private Integer rankingId;
    private String title;

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }
}
