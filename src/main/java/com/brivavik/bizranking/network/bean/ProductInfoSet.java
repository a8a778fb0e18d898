/*
 * Groups a titled list of component item views with a creation time, as a mutable bean whose
 * setters keep the given list reference.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ProductInfoSet {
	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	private long createTime;
	private List<ComponentItemView> productInfos;
	private String title;
	public long getCreateTime() {
		return createTime;
	}
	public List<ComponentItemView> getProductInfos() {
		return productInfos;
	}
	public String getTitle() {
		return title;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setProductInfos(List<ComponentItemView> productInfos) {
		this.productInfos = productInfos;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
