/*
 * A read-only view of one school inside a sub-ranking: its title, abbreviation, grade, location
 * tag and its seq position.
 */
package com.brivavik.bizranking.network.bean;

public class PrimarySchoolSubRankingGlobalView {
    private String abbreviation;
    private String grade;
    private int id;
    private boolean isNationalSchool;
    private String locationTag;
    private int seq;
    private String title;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    /**
     * Backed by a primitive boolean, so an absent value reads as false, unlike the nullable
     * Boolean in PrimarySchoolView.
     */
    public boolean isNationalSchool() {
        return isNationalSchool;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }
}
