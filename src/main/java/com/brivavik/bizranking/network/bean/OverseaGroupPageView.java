/*
 * Carries a brand, a photo URL and two recommendation lists for one group page, with plain
 * accessors plus isEmpty, which looks at all four fields together.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class OverseaGroupPageView {
	private Brand brand;
	private List<PurchasingView> brandRecommendedPurchasings;
	private List<PurchasingView> groupRecommendedPurchasings;
	private String photoUrl;

	public Brand getBrand() {
		return brand;
	}

	public List<PurchasingView> getBrandRecommendedPurchasings() {
		return brandRecommendedPurchasings;
	}

	public List<PurchasingView> getGroupRecommendedPurchasings() {
		return groupRecommendedPurchasings;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
	
	/**
	 * True only when photoUrl and brand are both null and each list is null or has no elements;
	 * for example a null brand and photo with one group recommendation gives false. The size() <=
	 * 0 check acts as an emptiness test, since size is never negative.
	 */
	public boolean isEmpty() {
		return this.photoUrl == null && this.brand == null && (this.groupRecommendedPurchasings == null || this.groupRecommendedPurchasings.size() <= 0)
				&& (this.brandRecommendedPurchasings == null || this.brandRecommendedPurchasings.size() <= 0);
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public void setBrandRecommendedPurchasings(List<PurchasingView> brandRecommendedPurchasings) {
		this.brandRecommendedPurchasings = brandRecommendedPurchasings;
	}

	public void setGroupRecommendedPurchasings(
			List<PurchasingView> groupRecommendedPurchasings) {
		this.groupRecommendedPurchasings = groupRecommendedPurchasings;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
