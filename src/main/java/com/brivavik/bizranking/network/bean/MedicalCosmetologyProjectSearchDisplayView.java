/*
 * Project search result carrying alias, photo URL, id, title and secretOverall text; projectId is
 * a primitive int, so it reads 0 when never set, and every getter returns its field unchanged.
 */
package com.brivavik.bizranking.network.bean;

public class MedicalCosmetologyProjectSearchDisplayView {
	private String alias;
	private String photoUrl;
	private int projectId;
	private String title;
	private String secretOverall;

	public String getAlias() {
		return alias;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getProjectId() {
		return projectId;
	}

	public String getSecretOverall() {
		return secretOverall;
	}

	public String getTitle() {
		return title;
	}
}
