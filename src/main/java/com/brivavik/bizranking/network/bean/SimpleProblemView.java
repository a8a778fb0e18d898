/*
 * Read-only pair of a title and a summary string, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class SimpleProblemView {
    private String summary;
    private String title;

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }
}
