/*
 * One search suggestion: the matched content and alias, the ids of its target and city, and a
 * suggestType code that getSuggestTypeStr maps to a localized label.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

public class HospitalSearchSuggest {
    private String alias;
    private int cityId;
    private String content;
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

    public int getSuggestType() {
        return suggestType;
    }

    /**
     * City (1) and department (2) get their own labels. Hospital (3) and any other code, including
     * 0 for an unset field, fall through to the hospital label.
     */
    public String getSuggestTypeStr(Context context) {
        switch (suggestType) {
            case ContentType.CONTENT_TYPE_CITY:
                return context.getString(R.string.city);
            case ContentType.CONTENT_TYPE_DEPARTMENT:
                return context.getString(R.string.department);
            default:
                return context.getString(R.string.hospital);
        }
    }

    public int getTargetId() {
        return targetId;
    }

    public static class ContentType {
        public static final int CONTENT_TYPE_CITY = 1;
        public static final int CONTENT_TYPE_DEPARTMENT = 2;
        public static final int CONTENT_TYPE_HOSPITAL = 3;
    }
}
