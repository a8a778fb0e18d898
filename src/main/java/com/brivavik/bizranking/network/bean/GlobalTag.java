/*
 * Read-only tag with a name and a summary, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class GlobalTag {

    private String name;
    private String summary;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }
}
