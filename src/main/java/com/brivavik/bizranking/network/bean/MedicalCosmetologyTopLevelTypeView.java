/*
 * Serializable pair of an enum name string and a display title for a top-level type.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class MedicalCosmetologyTopLevelTypeView implements Serializable {
	private String enumName;
	private String title;

	public String getEnumName() {
		return enumName;
	}

	public String getTitle() {
		return title;
	}
}
