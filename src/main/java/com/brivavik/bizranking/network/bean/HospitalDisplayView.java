/*
 * One hospital row in a ranking list: its position (seq), id, title, area name and national
 * medical center labels, with the list returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class HospitalDisplayView {
    private String areaName;
    private int hospitalId;
    private List<String> nationalMedicalCenter;
    private int seq;
    private String title;

    public String getAreaName() {
        return areaName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public List<String> getNationalMedicalCenter() {
        return nationalMedicalCenter;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }
}
