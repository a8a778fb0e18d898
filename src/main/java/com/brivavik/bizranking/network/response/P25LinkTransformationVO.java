/*
 * Holds a deep link and an h5Url as two strings, each returned exactly as stored.
 */
package com.brivavik.bizranking.network.response;

public class P25LinkTransformationVO
{

	private String deepLink;

	private String h5Url;

	public String getDeepLink()
	{
		return deepLink;
	}

	public String getH5Url()
	{
		return h5Url;
	}

}
