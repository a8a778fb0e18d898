/*
 * Reward entry with an event id, reward amount, photo, summary and title, built through the nested
 * Builder because the constructor is private. The Builder setters store nullable values and return
 * the builder for chaining. build copies those values into a new instance, and the int getters
 * turn a missing id or amount into 0.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class DoubleElevenRewardView implements Serializable {
	private Integer eventId;
	private Integer rewardAmount;
	private String photoUrl;
	private String summary;
	private String title;
	
	private DoubleElevenRewardView(Builder builder) {
		setTitle(builder.title);
		setSummary(builder.summary);
		setPhotoUrl(builder.photoUrl);
		setEventId(builder.eventId);
		// Assigned directly because setRewardAmount takes an int, so passing a null builder value
		// through it would throw on unboxing.
		this.rewardAmount = builder.rewardAmount;
	}

	/**
	 * Null, whether never set in the builder or cleared later, reads as 0.
	 */
	public int getEventId() {
		return eventId == null ? 0 : eventId;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getRewardAmount() {
		return rewardAmount == null ? 0 : rewardAmount;
	}
	
	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * Autoboxes, so after this call the amount is never null.
	 */
	public void setRewardAmount(int rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static final class Builder {
		private Integer eventId;
		private Integer rewardAmount;
		private String photoUrl;
		private String summary;
		private String title;

		public Builder() {
		}

		public DoubleElevenRewardView build() {
			return new DoubleElevenRewardView(this);
		}

		public Builder eventId(Integer eventId) {
			this.eventId = eventId;
			return this;
		}

		public Builder photoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
			return this;
		}

		public Builder rewardAmount(Integer rewardAmount) {
			this.rewardAmount = rewardAmount;
			return this;
		}

		public Builder summary(String summary) {
			this.summary = summary;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}
	}
}
