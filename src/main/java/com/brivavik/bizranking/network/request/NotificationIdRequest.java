/*
 * Wraps one int notification id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class NotificationIdRequest {
	private int notificationId;

	public NotificationIdRequest(int notificationId) {
		this.notificationId = notificationId;
	}
}
