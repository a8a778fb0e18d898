/*
 * Read-only quotation article item that holds an id, a title and content, any of which may be
 * null.
 */
package com.brivavik.bizranking.network.bean;

public class DecorationQuotationArticleItemView {

    private String content;
    private Integer itemId;
    private String title;

    public String getContent() {
        return content;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
