/*
 * Collects a behavior record through the fluent Builder, which is the only way to create one
 * because the constructor is private. build copies the builder's current values into a new object,
 * so later setter calls on the same builder leave records already built unchanged. Fields never
 * set stay null, and targetType stays 0.
 */
package com.brivavik.bizranking.network.request;

public class AddBehaviorRecordRequest {
	private String targetId;
	private int targetType;
	private String model;
	private String src;
	private String behavior;

	private AddBehaviorRecordRequest(Builder builder) {
		targetId = builder.targetId;
		targetType = builder.targetType;
		model = builder.model;
		src = builder.src;
		behavior = builder.behavior;
	}

	public static final class Builder {

		private String targetId;
		private int targetType;
		private String model;
		private String src;
		private String behavior;

		public Builder targetId(String targetId) {
			this.targetId = targetId;
			return this;
		}

		public Builder targetType(int targetType) {
			this.targetType = targetType;
			return this;
		}

		public Builder model(String model) {
			this.model = model;
			return this;
		}

		public Builder src(String src) {
			this.src = src;
			return this;
		}

		public Builder behavior(String behavior) {
			this.behavior = behavior;
			return this;
		}

		public AddBehaviorRecordRequest build() {
			return new AddBehaviorRecordRequest(this);
		}
	}
}
