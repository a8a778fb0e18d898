/*
 * Holds member order display views in a list that getDataList returns as stored, so it may be
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;

import java.util.List;

public class MemberOrderDisplayViewListResponse
{

	private List<MemberOrderDisplayView> dataList;

	public List<MemberOrderDisplayView> getDataList()
	{
		return dataList;
	}
}
