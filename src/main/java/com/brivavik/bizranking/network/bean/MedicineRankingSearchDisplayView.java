/*
 * Medicine ranking as shown in search results: category, description, summary, title and a list of
 * condensed GlobalDisplayView entries instead of full MedicineGlobal objects.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class MedicineRankingSearchDisplayView {
	private String categoryId;
	private String categoryName;
	private String categoryPhotoUrl;
	private long createTime;
	private String description;
	private List<GlobalDisplayView> globalDisplayViews;
	private String rankingId;
	private String summary;
	private String title;

	/**
	 * Condensed ranked medicine with manufacturer id and name flattened in. seq is a primitive int
	 * defaulting to 0, which matches what MedicineGlobal.getSeq returns for a null seq.
	 */
	public static class GlobalDisplayView {
		private String manufacturerId;
		private String manufacturerName;
		private String medicineName;
		private int seq;

		public String getManufacturerId() {
			return manufacturerId;
		}

		public String getManufacturerName() {
			return manufacturerName;
		}

		public String getMedicineName() {
			return medicineName;
		}

		public int getSeq() {
			return seq;
		}
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryPhotoUrl() {
		return categoryPhotoUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public List<GlobalDisplayView> getGlobalDisplayViews() {
		return globalDisplayViews;
	}

	public String getRankingId() {
		return rankingId;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}
}
