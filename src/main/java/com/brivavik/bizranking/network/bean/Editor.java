/*
 * Read-only holder for an editor profile: avatar URL, editor id, nickname, user name, summary and
 * tag. It exposes these through getters only, with no setters or constructor logic.
 */
package com.brivavik.bizranking.network.bean;

public class Editor {
	private String avatarUrl;
	private String editorId;
	private String nickname;
	private String summary;
	private String tag;
	private String userName;

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public String getEditorId() {
		return this.editorId;
	}

	public String getNickname() {
		return this.nickname;
	}

	public String getSummary() {
		return this.summary;
	}

	public String getTag() {
		return this.tag;
	}

	public String getUserName() {
		return this.userName;
	}
}
