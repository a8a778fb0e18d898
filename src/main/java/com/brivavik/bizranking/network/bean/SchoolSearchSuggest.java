/*
 * One school search suggestion; besides plain getters it maps its numeric suggestType to a
 * localized label from string resources, using the codes in the nested ContentType class.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

public class SchoolSearchSuggest {

    private String alias;
    private int cityId;
    private String content;
    private String displayTitle;
    private int districtId;
    private String id;
    private int suggestType;
    private int targetId;

    public String getAlias() {
        return alias;
    }

    public int getCityId() {
        return cityId;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getId() {
        return id;
    }

    public int getSuggestType() {
        return suggestType;
    }

    /**
     * Needs a Context to resolve the R.string entries. Codes 1 to 5 pick the city, district,
     * university, high-school and middle-school labels; every other value, whether 6, 0, 7 or
     * negative, falls to the default and gets the primary-school label, so an unknown type is
     * never shown as unknown.
     */
    public String getSuggestTypeStr(Context context){
        String str;
        switch (suggestType){
            case ContentType.CONTENT_TYPE_CITY:
                str = context.getString(R.string.city);
                break;
            case ContentType.CONTENT_TYPE_DISTRICT:
                str = context.getString(R.string.district);
                break;
            case ContentType.CONTENT_TYPE_UNIVERSITY:
                str = context.getString(R.string.university);
                break;
            case ContentType.CONTENT_TYPE_HIGH_SCHOOL:
                str = context.getString(R.string.high_school);
                break;
            case ContentType.CONTENT_TYPE_MIDDLE_SCHOOL:
                str = context.getString(R.string.middle_school);
                break;
            default:
                str = context.getString(R.string.primary_school);
                break;
        }
        return str;
    }

    public int getTargetId() {
        return targetId;
    }

    /**
     * Compile-time constants, which lets them serve as switch labels in getSuggestTypeStr;
     * CONTENT_TYPE_PRIMARY_SCHOOL is reached only through the default branch there.
     */
    public static class ContentType{
        public static final int CONTENT_TYPE_CITY = 1;
        public static final int CONTENT_TYPE_DISTRICT = 2;
        public static final int CONTENT_TYPE_UNIVERSITY = 3;
        public static final int CONTENT_TYPE_HIGH_SCHOOL = 4;
        public static final int CONTENT_TYPE_MIDDLE_SCHOOL = 5;
        public static final int CONTENT_TYPE_PRIMARY_SCHOOL = 6;
    }

}
