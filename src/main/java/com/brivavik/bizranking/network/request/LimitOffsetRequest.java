/*
 * Holds paging limit and offset; the constructor takes limit first, then offset.
 */
package com.brivavik.bizranking.network.request;

/**
 * 分页使用
 *
 */
public class LimitOffsetRequest {
	private int limit;
	private int offset;
	public LimitOffsetRequest(int limit, int offset) {
		this.limit = limit;
		this.offset = offset;
	}
}
