/*
 * Minimal project entry with photo URL, id and title for display.
 */
package com.brivavik.bizranking.network.bean;

public class MedicalCosmetologyProjectDisplayView {
	private String photoUrl;
	private Integer projectId;
	private String title;

	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * A missing projectId becomes 0, so callers cannot tell an absent id from an actual 0.
	 */
	public int getProjectId() {
		return projectId == null ? 0 : projectId;
	}

	public String getTitle() {
		return title;
	}
}
