/*
 * Wraps a single int record type, assigned once in the constructor; no other method writes it.
 */
package com.brivavik.bizranking.network.request;

public class IntRecordTypeRequest {
	private int recordType;

	public IntRecordTypeRequest(int recordType) {
		this.recordType = recordType;
	}
}
