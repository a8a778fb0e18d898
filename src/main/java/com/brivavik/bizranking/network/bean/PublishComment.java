/*
 * Describes one published comment: its id, text, author and the target it was posted on,
 * identified by id, sub-target id, title and a numeric type. Each field has a plain getter and
 * setter with no checks.
 */
package com.brivavik.bizranking.network.bean;

public class PublishComment {
	private String commentId;
	private String content;
	/**
	 * Held as a String, unlike the long timestamps in the other beans, so any parsing or
	 * formatting is left to callers.
	 */
	private String createTime;
	private User publishUser;
	private String subTargetId;
	private String targetId;
	private String targetTitle;
	/**
	 * Primitive int, so an unset type reads 0.
	 */
	private int targetType;

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public User getPublishUser() {
		return publishUser;
	}

	public String getSubTargetId() {
		return subTargetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getTargetTitle() {
		return targetTitle;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPublishUser(User publishUser) {
		this.publishUser = publishUser;
	}

	public void setSubTargetId(String subTargetId) {
		this.subTargetId = subTargetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetTitle(String targetTitle) {
		this.targetTitle = targetTitle;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
}
