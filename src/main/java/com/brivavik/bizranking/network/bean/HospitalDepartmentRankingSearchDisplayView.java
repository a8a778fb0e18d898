/*
 * Read-only search result row for a department ranking, carrying city, ranking and sequence
 * numbers, a target type code, a national flag and display strings.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDepartmentRankingSearchDisplayView {
    private int cityId;
    /**
     * Unlike the int fields, departmentId is boxed, so it can be null when absent while the others
     * default to 0.
     */
    private Integer departmentId;
    private String departmentPhotoUrl;
    private boolean isNational;
    private int rankingId;
    private int seq;
    private int targetType;
    private String title;

    public int getCityId() {
        return cityId;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentPhotoUrl() {
        return departmentPhotoUrl;
    }

    public int getRankingId() {
        return rankingId;
    }

    public int getSeq() {
        return seq;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNational() {
        return isNational;
    }
}
