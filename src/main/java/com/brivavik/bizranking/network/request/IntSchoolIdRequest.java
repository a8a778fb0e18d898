/*
 * Wraps a single int school id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntSchoolIdRequest {
	private int schoolId;

	public IntSchoolIdRequest(int schoolId) {
		this.schoolId = schoolId;
	}
}
