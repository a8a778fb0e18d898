/*
 * Serializable, read-only summary of an editor with an avatar, names, a tag, a satisfaction
 * percentage, and an Integer code that is also offered as a Long.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class SimpleEditorView implements Serializable {
    private String  avatarUrl;
    private Integer editorCode;
    private String  editorId;
    private String  nickname;
    private Integer satisfiedPercent;
    private String  tag;
    private String  userName;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public Integer getEditorCode() {
        return this.editorCode;
    }

    public String getEditorId() {
        return this.editorId;
    }

    /**
     * Widens editorCode to Long and keeps null as null, so 42 becomes 42L.
     */
    public Long getLongEditorCode() {
        return this.editorCode == null ? null : Long.valueOf((long) this.editorCode.intValue());
    }

    public String getNickname() {
        return this.nickname;
    }

    public Integer getSatisfiedPercent() {
        return this.satisfiedPercent;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUserName() {
        return this.userName;
    }
}
