/*
 * Read-only pair of a context string and a time string, with the time kept as text.
 */
package com.brivavik.bizranking.network.bean;

public class ExpressInfoPair {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
