/*
 * Holds a title, an int type and a string value for one extended-reading entry.
 */
package com.brivavik.bizranking.network.bean;

public class ExtendedReading {
    private String title;
    private int type;
    private String value;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Defines the constants 0, 1 and 2 for comparing with type. Nothing in this class checks that
     * type matches one of them.
     */
    public interface Type {
        int Search = 0;
        int Category = 1;
        int Article = 2;
    }
}
