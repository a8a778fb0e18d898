/*
 * Holds one grade filter option with a count; grade and its tag can be changed after population,
 * while count stays as received.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceFilterGradeView {

    private Integer count;
    private Integer grade;
    private String gradeTag;

    public Integer getCount() {
        return count;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setGradeTag(String gradeTag) {
        this.gradeTag = gradeTag;
    }
}
