/*
 * Holds the province list for scenic areas and an icon for the national ranking. The icon doubles
 * as a flag: isExistNationalRanking is true only when the icon string is non-null and non-empty,
 * as TextUtils.isEmpty checks. Provinces pass through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取省份列表返回
 */

public class GetScenicAreaProvincesResponse {
	
	/**
	 * 全国排行榜图标
	 */
	private String nationalRankingIcon;
	
	/**
	 * 省份列表
	 */
	private List<ProvinceView> provinces;


    /**
     * 全国排行榜图标
     */
	public String getNationalRankingIcon() {
		return nationalRankingIcon;
	}

    /**
     * 省份列表
     */
	public List<ProvinceView> getProvinces() {
		return ListUtils.removeNullObject(provinces);
	}

    /**
     * 是否存在全国排行榜
     */
	public boolean isExistNationalRanking() {
		return !TextUtils.isEmpty(nationalRankingIcon);
	}
		
}
