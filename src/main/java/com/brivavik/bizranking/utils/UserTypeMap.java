/*
 * Maps the app's numeric platform codes and "#guiderank_…" link suffixes to platform names, string
 * resources and logo drawables. Lookups are plain switches or suffix chains with no shared state.
 * Codes in use are 0, 1, 100, 101, 102, 103, 106, 107 and 110, though not every table covers all
 * of them.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivavik.bizranking.R;

public class UserTypeMap {

	public static String getUserTypeName(int userType) {
		return getUserTypeName(userType, false);
	}

	/**
	 * Unknown codes return an empty string. Only code 102 has a distinct short name.
	 */
	public static String getUserTypeName(int userType, boolean shortName) {
		String string = "";
		switch (userType) {
			case 0:
				string = "淘宝";
				break;
			case 1:
				string = "天猫";
				break;
			case 101:
				string = "京东";
				break;
			case 106:
				string = "拼多多";
				break;
			case 100:
				string = "亚马逊";
				break;
			case 103:
				string = "唯品会";
				break;
			case 102:
				string = shortName ? "苏宁" : "苏宁易购";
				break;
			case 107:
				string = "抖音";
				break;
			case 110:
				string = "快手";
				break;
		}
		return string;
	}

	/**
	 * True only for codes 0, 1 and 101.
	 */
	public static boolean isTaobaoOrJd(int userType) {
		return userType == 0 || userType == 1
				|| userType == 101;
	}

	public static int getLogo(int userType) {
		return UserTypeMap.getLogo(userType, false);
	}

	/**
	 * Codes without a case, 107 among them, return -1. Code 100 uses differently named drawables
	 * from the others.
	 */
	public static int getLogo(int userType, boolean isSmallIcon) {
		int logoId = -1;
		switch (userType) {
			case 0:
				logoId = isSmallIcon ? R.drawable.common_icon_taobao_48 : R.drawable.common_icon_taobao_72;
				break;
			case 1:
				logoId = isSmallIcon ? R.drawable.common_icon_tmall_48 : R.drawable.common_icon_tmall_72;
				break;
			case 101:
				logoId = isSmallIcon ? R.drawable.common_icon_jd_48 : R.drawable.common_icon_jd_72;
				break;
			case 106:
				logoId = isSmallIcon ? R.drawable.common_icon_pdd_48 : R.drawable.common_icon_pdd_72;
				break;
			case 100:
				logoId = isSmallIcon ? R.drawable.icon_yamaxun_16 : R.drawable.evaluation_amazon;
				break;
			case 103:
				logoId = isSmallIcon ? R.drawable.common_icon_wph_48 : R.drawable.common_icon_wph_72;
				break;
			case 102:
				logoId = isSmallIcon ? R.drawable.common_icon_suning_48 : R.drawable.common_icon_suning_72;
				break;
			case 110:
				logoId = isSmallIcon ? R.drawable.common_icon_kuaishou_48 : R.drawable.common_icon_kuaishou_72;
				break;
		}
		return logoId;
	}

	/**
	 * Covers 107 but not 100 or 110; any code without a case returns -1.
	 */
	public static int getRoundLogo(int userType) {
		int logoId = -1;
		switch (userType) {
			case 101:
				logoId = R.drawable.icon_jd_circle_20;
				break;
			case 106:
				logoId = R.drawable.icon_pdd_circle_20;
				break;
			case 0:
				logoId = R.drawable.icon_taobao_circle_20;
				break;
			case 1:
				logoId = R.drawable.icon_tmall_circle_20;
				break;
			case 103:
				logoId = R.drawable.icon_wph_circle_20;
				break;
			case 102:
				logoId = R.drawable.icon_suning_circle_20;
				break;
			case 107:
				logoId = R.drawable.icon_tiktok_circle_20;
				break;
		}
		return logoId;
	}

	/**
	 * Checks the link's ending in order; any unmatched link, including one ending "#guiderank_az",
	 * gets the official logo.
	 */
	public static int getLogoByLink(String link) {
		if (link.endsWith("#guiderank_tmall")) {
			return R.drawable.icon_logo_tmall_28;
		} else if (link.endsWith("#guiderank_tb")) {
			return R.drawable.icon_logo_taobao_28;
		} else if (link.endsWith("#guiderank_jd")) {
			return R.drawable.icon_logo_jd_28;
		} else if (link.endsWith("#guiderank_sn")) {
			return R.drawable.icon_logo_suning_28;
		} else if (link.endsWith("#guiderank_pdd")) {
			return R.drawable.icon_logo_pdd_28;
		} else if (link.endsWith("#guiderank_wph")) {
			return R.drawable.icon_logo_wph_28;
		}
		return R.drawable.icon_logo_official_28;
	}

	public static String getPlatform(Context context, String link) {
		return getPlatform(context, link, false);
	}

	/**
	 * A null or empty link returns null, as does a link whose suffix is not listed.
	 * "#guiderank_act" maps to an activity label, not a platform.
	 */
	public static String getPlatform(Context context, String link, boolean shortName) {
		if (TextUtils.isEmpty(link)) {
			return null;
		}
		String string = null;
		if (link.endsWith("#guiderank_tb")) {
			string = context.getString(R.string.taobao);
		} else if (link.endsWith("#guiderank_tmall")) {
			string = context.getString(R.string.tmall);
		} else if (link.endsWith("#guiderank_jd")) {
			string = context.getString(R.string.jd);
		} else if (link.endsWith("#guiderank_az")) {
			string = context.getString(R.string.amazon);
		} else if (link.endsWith("#guiderank_sn")) {
			if (shortName) {
				string = context.getString(R.string.suning_short);
			} else {
				string = context.getString(R.string.suning);
			}
		} else if (link.endsWith("#guiderank_pdd")) {
			string = context.getString(R.string.pdd);
		} else if (link.endsWith("#guiderank_wph")) {
			string = context.getString(R.string.wph);
		} else if (link.endsWith("#guiderank_act")) {
			string = context.getString(R.string.activity);
		}

		return string;
	}

	/**
	 * Maps suffixes to the same codes used by getUserTypeName. A suffix not listed here, such as
	 * "#guiderank_pdd", yields -1.
	 */
	public static int getUserType(String alias) {
		if (alias.endsWith("#guiderank_tb")) {
			return 0;
		} else if (alias.endsWith("#guiderank_tmall")) {
			return 1;
		} else if (alias.endsWith("#guiderank_jd")) {
			return 101;
		} else if (alias.endsWith("#guiderank_az")) {
			return 100;
		} else if (alias.endsWith("#guiderank_sn")) {
			return 102;
		} else if (alias.endsWith("#guiderank_wph")) {
			return 103;
		}
		return -1;
	}
}
