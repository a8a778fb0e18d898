/*
 * Holds the KolPlatformDisplayView items in dataList and returns them through
 * ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolPlatformDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ListValidKolPlatformResponse
{

	private List<KolPlatformDisplayView> dataList;

	public List<KolPlatformDisplayView> getDataList()
	{
		return ListUtils.removeNullObject(dataList);
	}

}
