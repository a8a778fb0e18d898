/*
 * Holds a university's profile for display: the name and abbreviation, logo, address, region ids
 * and names, a location, a static map image URL, photos, an official page, certification labels,
 * tagged item values and ranking positions. All members are plain getters that return the fields
 * as stored, except getId, which turns a missing id into 0. The other boxed ids, the location and
 * every list can come back null, so callers must check them.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class UniversityView {
    private String abbreviation;
    private String address;
    private Integer cityId;
    private long createTime;
    private Integer direction;
    private Integer districtId;
    private String guideCity;
    private Integer id;
    private GeoPoint location;
    private String logo;
    private boolean isNationalSchool;
    private List<TagValueDescriptionView> itemValues;
    private long lastPublishTime;
    private List<String> photoUrls;
    private Integer provinceId;
    private String provinceName;
    private String staticMapImgUrl;
    private String supervisionUnit;
    private String title;
    private String officialPage;
    private List<String> nationalCertification;
    private List<SchoolMultiRankingSeqDisplayView> rankingSeqDisplayViews;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getAddress() {
        return address;
    }

    /**
     * cityId, districtId, provinceId and direction are boxed Integers returned without a default,
     * unlike id.
     */
    public Integer getCityId() {
        return cityId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getDirection() {
        return direction;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public String getGuideCity() {
        return guideCity;
    }

    /**
     * Unboxes the id only after a null check, so a missing id gives 0 instead of failing.
     */
    public int getId() {
        return id == null ?0:id;
    }

    public List<TagValueDescriptionView> getItemValues() {
        return itemValues;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getNationalCertification() {
        return nationalCertification;
    }

    public String getOfficialPage() {
        return officialPage;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<SchoolMultiRankingSeqDisplayView> getRankingSeqDisplayViews() {
        return rankingSeqDisplayViews;
    }

    public String getStaticMapImgUrl() {
        return staticMapImgUrl;
    }

    public String getSupervisionUnit() {
        return supervisionUnit;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNationalSchool() {
        return isNationalSchool;
    }
}
