/*
 * Pairs an associated document id with a payload typed only as Object and a contentType string, so
 * the concrete type of content is left to the reader, with contentType as the accompanying tag.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 推荐内容数据
 */

public class RecommendedContentView {
    /** 关联文档ID */
    private Integer associatedDocumentId;
    /** 内容 */
    private Object content;
    /** 内容类型 */
    private String contentType;

    public Integer getAssociatedDocumentId() {
        return associatedDocumentId;
    }

    public Object getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }
}
