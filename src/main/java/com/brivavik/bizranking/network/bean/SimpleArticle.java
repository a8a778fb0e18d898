/*
 * Read-only article summary whose two derived getters turn a nullable headline id into values that
 * cannot throw.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class SimpleArticle {
    private String cover;
    private Integer headlineId;
    private String link;
    private Integer type;

    public String getCover() {
        return this.cover;
    }

    /**
     * Unboxes the id, with 0 as the fallback when it is missing.
     */
    public int getHeadlineId() {
        return this.headlineId == null ? 0 : this.headlineId.intValue();
    }

    public String getLink() {
        return this.link;
    }

    /**
     * True only when type equals 0 and headlineId is present; Objects.equals keeps a null type
     * from throwing.
     */
    public boolean isHeadlineType() {
        return Objects.equals(this.type, Integer.valueOf(0)) && this.headlineId != null;
    }
}
