/*
 * Wraps one boxed Integer id, so unlike the int wrappers it can carry null.
 */
package com.brivavik.bizranking.network.request;

public class IntegerIdRequest {
	private Integer id;

	public IntegerIdRequest(Integer id) {
		this.id = id;
	}
}
