/*
 * Wraps a single int university id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntUniversityIdRequest {
	private int universityId;

	public IntUniversityIdRequest(int universityId) {
		this.universityId = universityId;
	}
}
