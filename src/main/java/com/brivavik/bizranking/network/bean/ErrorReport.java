/*
 * Error or event record stamped with System.currentTimeMillis() at construction; scene takes a
 * string such as the ErrorReportScene constants.
 */
package com.brivavik.bizranking.network.bean;

public class ErrorReport {
	private long timestamp;
	private String desc;
	private boolean isError;
	private String scene;

	public interface ErrorReportScene {
		String SERVER_API = "SERVER_API";
		String THIRD_SDK = "THIRD_SDK";

	}

	public ErrorReport(String desc, boolean isError, String scene) {
		this.desc = desc;
		this.timestamp = System.currentTimeMillis();
		this.isError = isError;
		this.scene = scene;
	}
}
