/*
 * Groups a title and a list of key-value entries with an integer display type. The list is
 * returned as stored and may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class TitleAndKeyValuesView {
    private int displayType;
    private String title;
    private List<KeyValueView> keyValues;

    public int getDisplayType() {
        return displayType;
    }

    public List<KeyValueView> getKeyValues() {
        return keyValues;
    }

    public String getTitle() {
        return title;
    }
}
