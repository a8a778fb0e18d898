/*
 * A school info card: a summary string plus a list of titled key-value sections, both returned as
 * stored and possibly null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SchoolInfoCardView {

    private List<TitleAndKeyValuesView> contents;

    private String summary;

    public List<TitleAndKeyValuesView> getContents() {
        return contents;
    }

    public String getSummary() {
        return summary;
    }
}
