/*
 * Full doctor profile of text fields plus a practice time stored as a millisecond duration, which
 * getPracticeTime converts to whole years.
 */
package com.brivavik.bizranking.network.bean;

public class HospitalDoctor {
    private String achievement;
    private String curriculumVitae;
    private int doctorId;
    private String goodAt;
    private String name;
    private String position;
    private long practiceTime;
    private String professionalTitle;

    public String getAchievement() {
        return achievement;
    }

    public String getCurriculumVitae() {
        return curriculumVitae;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public int getPracticeTime() {
        // milliseconds per 365-day year
        return (int) (practiceTime / (1000f * 3600 * 24 * 365));
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }
}
