/*
 * Read-only link target made of a URL, a title, a string target id and an int target type; an
 * unset type reads 0.
 */
package com.brivavik.bizranking.network.bean;

public class LinkInfo {

    private String link;
    private String targetId;
    private int targetType;
    private String title;

    public String getLink() {
        return link;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }
}
