/*
 * Holds one school's detail page data: contact, location, descriptive text, score lines,
 * admissions card, ranking displays and photos. The getters return fields as stored, so lists and
 * nested views may be null and are neither copied nor filtered for nulls. Only getId substitutes a
 * default for null. getSchoolNational turns the public or private flag into localized text through
 * Android string resources.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.util.List;

public class MiddleSchoolView {
	private Integer id;
	private Boolean isNationalSchool;// 是否公办
	private String abbreviation;// 名称简称
	private String title;// 学校名称
	private String logo;// 图标
	private String officialPage;// 官网
	private List<String> telephones;// 电话
	private String address;// 地址
	private GeoPoint location;// 地理位置
	private String overview;// 学校概览
	private String featuredClass;// 特色班级
	private String hardwareAndManagement;// 硬件设施与管理
	private List<NameScoreView> guideScore;// 分数线
	private SchoolInfoCardView admissionsInfo;// 招生信息
	private String grade;// 年级
	private String guideCity;// 城市
	private List<SchoolMultiRankingSeqDisplayView> rankingSeqDisplayViews;// 学校整体实力
	private List<String> photoUrls;// 学校照片
	private SchoolStudentScoreCardView highSchoolEntranceExamScore;// 中考成绩
	private String staticMapImgUrl;// 学校定位图片地址
	private String supervisionUnit;// 教育局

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

	public SchoolStudentScoreCardView getHighSchoolEntranceExamScore() {
		return highSchoolEntranceExamScore;
	}

	/**
	 * A null id reads as 0.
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

	/**
	 * Returned as stored, so callers must handle null and any null entries. The same holds for
	 * telephones, guideScore and rankingSeqDisplayViews.
	 */
	public List<String> getPhotoUrls() {
		return photoUrls;
	}

	public List<SchoolMultiRankingSeqDisplayView> getRankingSeqDisplayViews() {
		return rankingSeqDisplayViews;
	}

	/**
	 * Picks R.string.public_school when the flag is true and R.string.private_school when it is
	 * false, resolved through the given Context. The field is unboxed here, so it must be
	 * non-null, or a NullPointerException is thrown.
	 */
	public String getSchoolNational(Context context) {
		return context.getString(isNationalSchool ? R.string.public_school : R.string.private_school);
	}

	public String getStaticMapImgUrl() {
		return staticMapImgUrl;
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
	 * Returns the boxed flag, which may be null, unlike the unboxing done in getSchoolNational.
	 */
	public Boolean isNationalSchool() {
		return isNationalSchool;
	}

}
