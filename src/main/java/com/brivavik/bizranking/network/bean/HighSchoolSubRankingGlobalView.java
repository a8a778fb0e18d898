/*
 * Serializable entry for one school inside a sub-ranking: highSchoolId, title, grade, location
 * tag, seq and the isNationalSchool flag. getSchoolNational turns that flag into a display string.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.io.Serializable;

/**
 * <pre>
 * 高中榜单,子榜单中的具体数据
 * </pre>
 */
public class HighSchoolSubRankingGlobalView implements Serializable {
    private String grade;
    private int highSchoolId;
    private String locationTag;
    /**
     * Boxed Boolean, so getNationalSchool can return null.
     */
    private Boolean isNationalSchool;
    private Integer seq;
    private String title;

    public String getGrade() {
        return grade;
    }

    public int getHighSchoolId() {
        return highSchoolId;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public Boolean getNationalSchool() {
        return isNationalSchool;
    }

    /**
     * Returns the public_school string when isNationalSchool is true and private_school when
     * false, both resolved through the given Context. The Boolean is unboxed, so it needs a value.
     */
    public String getSchoolNational(Context context) {
        return isNationalSchool ? context.getString(R.string.public_school) : context.getString(R.string.private_school);
    }

    public Integer getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }
}
