/*
 * Read-only sensitivity result: an integer score, a tag key and name, and a comment. There are no
 * setters, so the values are whatever was placed in the fields directly.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * <pre>
 * 敏感性
 * </pre>
 */
public class FaceSensitive implements Serializable {
    private String comment;
    private int score;
    private String tagKey;
    private String tagName;

    public String getComment() {
        return comment;
    }

    public int getScore() {
        return score;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagName() {
        return tagName;
    }
}
