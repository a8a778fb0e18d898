/*
 * Category node for evaluations that can nest child categories in subCategoryList. Each of the
 * three constructors fills a different subset: id and title only, or id with photo, title and both
 * art-font icons, or just a child list with id and title left null.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class EvaluationCategoryView implements Serializable {
	private String id;
	private String photoUrl;
	private String title;
	private String subTitle;
	private String unClickedArtFontIcon;
	private String clickedArtFontIcon;
	private List<EvaluationCategoryView> subCategoryList;
	
	public EvaluationCategoryView(String id, String title) {
		this.id = id;
		this.title = title;
	}
	
	public EvaluationCategoryView(String id, String photoUrl, String title, String unClickedArtFontIcon, String clickedArtFontIcon) {
		this.id = id;
		this.photoUrl = photoUrl;
		this.title = title;
		this.unClickedArtFontIcon = unClickedArtFontIcon;
		this.clickedArtFontIcon = clickedArtFontIcon;
	}
	
	public EvaluationCategoryView(List<EvaluationCategoryView> subCategoryList) {
		this.subCategoryList = subCategoryList;
	}
	
	public String getClickedArtFontIcon() {
		return clickedArtFontIcon;
	}
	
	public String getId() {
		return id;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}
	
	public List<EvaluationCategoryView> getSubCategoryList() {
		return subCategoryList;
	}
	
	/**
	 * None of the constructors here sets subTitle, so instances built through them return null.
	 */
	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUnClickedArtFontIcon() {
		return unClickedArtFontIcon;
	}

	/**
	 * True only when both the unclicked and the clicked icon strings are non-empty; one alone
	 * gives false.
	 */
	public boolean isHaveArtFontIcons() {
		return !TextUtils.isEmpty(unClickedArtFontIcon) && !TextUtils.isEmpty(clickedArtFontIcon);
	}
}
