/*
 * Groups favorited goods under one shop and user type. The list getter builds a new ArrayList on
 * each call and drops null entries. A null or empty stored list yields an empty list, and changes
 * to the returned list never reach the stored one. A null shopId or userType reads as -1.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberGoodFavoriteViewGroup {
	private List<MemberGoodFavoriteView> memberGoodFavoriteViewList;
	private Long shopId;
	private String shopName;
	private Integer userType;

	public List<MemberGoodFavoriteView> getMemberGoodFavoriteViewList() {
		List<MemberGoodFavoriteView> mgfvs = new ArrayList<>();
		if (memberGoodFavoriteViewList != null && !memberGoodFavoriteViewList.isEmpty()) {
			for (MemberGoodFavoriteView member : memberGoodFavoriteViewList) {
				if (member != null) {
					mgfvs.add(member);
				}
			}
		}
		return mgfvs;
	}

	public long getShopId() {
		return shopId == null ? -1 : shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getUserType() {
		return userType == null ? -1 : userType;
	}

}
