/*
 * Search suggestion entry whose suggestType is compared against the ContentType codes; targetId
 * and cityId are ints while id is a String.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

public class MedicalCosmetologySearchSuggest {
	private String alias;
	private int cityId;
	private String content;
	private String id;
	private int suggestType;
	private int targetId;

	/**
	 * Codes compared against suggestType; the values run from 1 to 4 but are declared out of
	 * numeric order.
	 */
	public static class ContentType {
		public static final int CONTENT_TYPE_CITY = 1;
		public static final int CONTENT_TYPE_INSTITUTION = 4;
		public static final int CONTENT_TYPE_PROJECT = 3;
		public static final int CONTENT_TYPE_TOP_LEVEL = 2;
	}

	public String getAlias() {
		return alias;
	}

	public int getCityId() {
		return cityId;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public int getSuggestType() {
		return suggestType;
	}

	/**
	 * Maps 1 to the city label, 2 to the big-category label and 3 to the project label. 4 and
	 * every unrecognized value fall to the default branch and get the institution label, so an
	 * unknown type never yields null.
	 */
	public String getSuggestTypeStr(Context context) {
		String type;
		switch (suggestType) {
		case ContentType.CONTENT_TYPE_CITY:
			type = context.getString(R.string.city);
			break;
		case ContentType.CONTENT_TYPE_TOP_LEVEL:
			type = context.getString(R.string.medical_cosmetology_big_category);
			break;
		case ContentType.CONTENT_TYPE_PROJECT:
			type = context.getString(R.string.project);
			break;
		default:
			type = context.getString(R.string.institution);
			break;
		}
		return type;
	}

	public int getTargetId() {
		return targetId;
	}
}
