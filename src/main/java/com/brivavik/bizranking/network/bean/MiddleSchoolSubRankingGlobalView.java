/*
 * Plain holder for a sub-ranking entry seen globally, with title, abbreviation, grade and location
 * tag. The primitive id and isNationalSchool default to 0 and false when unset, while seq is boxed
 * and may be null.
 */
package com.brivavik.bizranking.network.bean;

public class MiddleSchoolSubRankingGlobalView {
	private int id;
	private String title;// 榜单名
	private String abbreviation;//简称
	private String grade;
	private boolean isNationalSchool;
	private String locationTag;
	private Integer seq;

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	public String getLocationTag() {
		return locationTag;
	}

	public Integer getSeq() {
		return seq;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNationalSchool() {
		return isNationalSchool;
	}

}
