/*
 * Read-only evaluation entry with a title, text content and an integer type, all exposed through
 * getters.
 */
package com.brivavik.bizranking.network.bean;

public class ComparisonGoodsCommerceEvaluationView {

    private String content;
    private String title;
    private int type;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
