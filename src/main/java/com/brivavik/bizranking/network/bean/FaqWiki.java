/*
 * FAQ entry with a title, content text and an ordering number.
 */
package com.brivavik.bizranking.network.bean;

public class FaqWiki {
    private String content;
    private Integer seq;
    private String title;

    public String getContent() {
        return content;
    }

    /**
     * The boxed seq may be absent, and a missing value reads as 0 instead of failing to unbox.
     */
    public int getSeq() {
        return seq == null ? 0 : seq;
    }

    public String getTitle() {
        return title;
    }
}
