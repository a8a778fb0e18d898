/*
 * One hospital search result: names, city, tags, its national general ranking position and title,
 * and the department rankings it appears in as HospitalRankingSeqDisplayView entries, each
 * carrying a department id and a national flag. All lists are returned as stored, so they may be
 * null. rankingCount is a separate number and is not derived from the department list here.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class HospitalSearchDisplayView {
    private String abbreviation;
    private String cityName;
    private List<HospitalRankingSeqDisplayView> departmentRankingSeqDisplayView;
    private int hospitalId;
    private int nationalGeneralRankingSeq;
    private String nationalGeneralRankingTitle;
    private int rankingCount;
    private List<String> tags;
    private String title;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCityName() {
        return cityName;
    }

    public List<HospitalRankingSeqDisplayView> getDepartmentRankingSeqDisplayView() {
        return departmentRankingSeqDisplayView;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getNationalGeneralRankingSeq() {
        return nationalGeneralRankingSeq;
    }

    public String getNationalGeneralRankingTitle() {
        return nationalGeneralRankingTitle;
    }

    public int getRankingCount() {
        return rankingCount;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
