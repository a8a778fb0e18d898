/*
 * Holds a named index with its explanation text, set once in the constructor.
 */
package com.brivavik.bizranking.network.bean;

public class IndexInfo {

    private String explanation;
    private String name;

    /**
     * Takes name first, then explanation, the reverse of the field order.
     */
    public IndexInfo(String name, String explanation) {
        this.name = name;
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getName() {
        return name;
    }
}
