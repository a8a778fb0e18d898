/*
 * Wraps one middle school view under the field detailInfo, returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MiddleSchoolView;

public class MiddleSchoolViewResponse
{

	private MiddleSchoolView detailInfo;

	public MiddleSchoolView getDetailInfo()
	{
		return detailInfo;
	}

}
