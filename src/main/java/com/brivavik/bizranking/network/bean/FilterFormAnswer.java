/*
 * Read-only answer with an index, a summary and text.
 */
package com.brivavik.bizranking.network.bean;

public class FilterFormAnswer {

    /**
     * Boxed Integer, so a missing index reads as null, not 0.
     */
    private Integer index;
    private String summary;
    private String text;

    public Integer getIndex() {
        return index;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }
}
