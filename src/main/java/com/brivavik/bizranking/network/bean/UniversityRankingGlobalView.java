/*
 * Holds one entry of a ranking: its position seq, score, university id, title, province and
 * certification labels. The numeric fields are primitives and can never be null. The title,
 * province and label list are returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class UniversityRankingGlobalView {
    private List<String> nationalCertification;
    private String province;
    private double score;
    private int seq;
    private String title;
    private int universityId;

    public List<String> getNationalCertification() {
        return nationalCertification;
    }

    public String getProvince() {
        return province;
    }

    public double getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public int getUniversityId() {
        return universityId;
    }
}
