/*
 * Read-only holder for one block of a construction article: a numeric block id, a title, a brief
 * content and the full content.
 */
package com.brivavik.bizranking.network.bean;

public class DecorationConstructionArticleBlockView {

    private Integer blockId;
    private String briefContent;
    private String content;
    private String title;

    public Integer getBlockId() {
        return blockId;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
