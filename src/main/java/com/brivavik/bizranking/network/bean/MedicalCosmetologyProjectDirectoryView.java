/*
 * Holds a titled directory of project display entries identified by a nullable Integer
 * directoryId.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class MedicalCosmetologyProjectDirectoryView {
	private Integer directoryId;
	private String title;
	private List<MedicalCosmetologyProjectDisplayView> projects;

	public Integer getDirectoryId() {
		return directoryId;
	}

	/**
	 * Returns the list after passing it through ListUtils.removeNullObject on every call rather
	 * than the raw field.
	 */
	public List<MedicalCosmetologyProjectDisplayView> getProjects() {
		return ListUtils.removeNullObject(projects);
	}

	public String getTitle() {
		return title;
	}
}
