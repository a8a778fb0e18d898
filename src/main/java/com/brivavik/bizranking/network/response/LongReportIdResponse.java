/*
 * Holds a report id as a boxed Long, so an unset id reads as null.
 */
package com.brivavik.bizranking.network.response;

public class LongReportIdResponse
{

	private Long reportId;

	public Long getReportId()
	{
		return reportId;
	}

}
