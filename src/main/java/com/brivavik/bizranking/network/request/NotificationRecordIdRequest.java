/*
 * Wraps one int record id, assigned once in the constructor; no other method writes it.
 */
package com.brivavik.bizranking.network.request;

public class NotificationRecordIdRequest {
	private int recordId;

	public NotificationRecordIdRequest(int recordId) {
		this.recordId = recordId;
	}
}
