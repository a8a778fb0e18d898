/*
 * Detail view of one primary school: its address, location, map image, phones, photos, admissions,
 * overview, guide scores and ranking positions. Most getters return fields exactly as stored. A
 * few derive values: the first photo URL, an id that defaults to zero, and a localized public or
 * private label resolved through an Android Context.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.util.List;

public class PrimarySchoolView {
    private String abbreviation;
    private String address;
    private String admissionsInfo;
    private SchoolInfoCardView furtherEducation;
    private String grade;
    private String guideCity;
    private List<NameScoreView> guideScore;
    private Integer id;
    /**
     * A nullable Boolean, so it can be true, false or absent. See getSchoolNational for the
     * non-null requirement.
     */
    private Boolean isNationalSchool;
    private GeoPoint location;
    private String officialPage;
    private String overview;
    private List<String> photoUrls;
    private List<SchoolMultiRankingSeqDisplayView> rankingSeqDisplayViews;
    private String schoolFeature;
    private String staticMapImgUrl;
    private List<String> telephones;
    private String title;
    private String supervisionUnit;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getAddress() {
        return address;
    }

    public String getAdmissionsInfo() {
        return admissionsInfo;
    }

    /**
     * Returns null both when photoUrls is null and when it is empty. Otherwise returns element 0,
     * for example the first of three URLs.
     */
    public String getFirstPhotoUrl() {
        return photoUrls != null && photoUrls.size() > 0 ? photoUrls.get(0) : null;
    }

    public SchoolInfoCardView getFurtherEducation() {
        return furtherEducation;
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

    /**
     * A missing id is reported as 0.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public GeoPoint getLocation() {
        return location;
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

    public String getSchoolFeature() {
        return schoolFeature;
    }

    public String getSupervisionUnit() {
        return supervisionUnit;
    }

    /**
     * Unboxes isNationalSchool, so it must be non-null here. True picks the public_school string
     * resource and false picks private_school, resolved through the given Context.
     */
    public String getSchoolNational(Context context) {
        return context.getString(isNationalSchool?R.string.public_school:R.string.private_school);
    }

    public String getStaticMapImgUrl() {
        return staticMapImgUrl;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw Boolean, which may be null, unlike the label method above.
     */
    public Boolean isNationalSchool() {
        return isNationalSchool;
    }
}
