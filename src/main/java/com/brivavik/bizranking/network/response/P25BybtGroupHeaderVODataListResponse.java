/*
 * Holds P25BybtGroupHeaderVO items in dataList, which the getter returns as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.P25BybtGroupHeaderVO;

import java.util.List;

public class P25BybtGroupHeaderVODataListResponse
{

	private List<P25BybtGroupHeaderVO> dataList;

	public List<P25BybtGroupHeaderVO> getDataList()
	{
		return dataList;
	}

}
