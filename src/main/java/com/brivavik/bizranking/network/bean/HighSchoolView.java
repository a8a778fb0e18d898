/*
 * Read-only detail model for one high school: names, address and map data, contacts, photos, guide
 * scores, ranking positions, and cards for admissions and student scores. getId turns a missing id
 * into 0. getSchoolNational turns the isNationalSchool flag into a display string through a
 * Context.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.util.List;

/**
 * <pre>
 * 高中详情
 * </pre>
 */
public class HighSchoolView {
    private String abbreviation;
    private String address;
    private SchoolInfoCardView admissionsInfo;
    private String featuredClass;
    private String grade;
    private String guideCity;
    /**
     * The guide scores and ranking-position lists are returned as stored, without the
     * ListUtils.removeNullObject filtering used by HighSchoolDirectoryView.
     */
    private List<NameScoreView> guideScore;

    /**
     * Boxed Boolean. isNationalSchool() returns it as is, possibly null, while getSchoolNational
     * unboxes it.
     */
    private Boolean isNationalSchool;
    private String hardwareAndManagement;
    private Integer id;
    /**
     * location and staticMapImgUrl are separate fields; neither is derived from the other.
     */
    private GeoPoint location;

    private String logo;
    private String officialPage;
    private String overview;

    private List<String> photoUrls;
    private List<SchoolMultiRankingSeqDisplayView> rankingSeqDisplayViews;

    private String staticMapImgUrl;
    private SchoolStudentScoreCardView studentScoreInfo;
    private String supervisionUnit;
    private List<String> telephones;
    private String title;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getAddress() {
        return address;
    }

    public SchoolInfoCardView getAdmissionsInfo() {
        return admissionsInfo;
    }

    public String getFeaturedClass() {
        return featuredClass;
    }

    public String getGrade() {
        return grade;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public List<NameScoreView> getGuideScore() {
        return guideScore;
    }

    public String getHardwareAndManagement() {
        return hardwareAndManagement;
    }

    /**
     * A missing id reads as 0.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getOfficialPage() {
        return officialPage;
    }

    public String getOverview() {
        return overview;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<SchoolMultiRankingSeqDisplayView> getRankingSeqDisplayViews() {
        return rankingSeqDisplayViews;
    }

    /**
     * true gives the public_school string and false gives private_school, both resolved through
     * the given Context. The flag must be non-null here.
     */
    public String getSchoolNational(Context context) {
        return isNationalSchool ? context.getString(R.string.public_school) : context.getString(R.string.private_school);
    }

    public String getStaticMapImgUrl() {
        return staticMapImgUrl;
    }

    public SchoolStudentScoreCardView getStudentScoreInfo() {
        return studentScoreInfo;
    }

    public String getSupervisionUnit() {
        return supervisionUnit;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw Boolean, so use it where the flag may be absent.
     */
    public Boolean isNationalSchool() {
        return isNationalSchool;
    }
}
