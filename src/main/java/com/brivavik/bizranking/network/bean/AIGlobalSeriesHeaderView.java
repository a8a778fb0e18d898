/*
 * Read-only summary of a series: id, title, short positioning text, optional globalId and a list
 * of the same model entries that AIGlobalSeriesDisplayView uses.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class AIGlobalSeriesHeaderView {

    private List<AIGlobalSeriesModelDisplayView> models;
    private int id;
    private String title;
    private String simpleProductPositioning;
    /**
     * Boxed, so getGlobalId can return null.
     */
    private Integer globalId;

    public Integer getGlobalId() {
        return globalId;
    }

    public int getId() {
        return id;
    }

    public List<AIGlobalSeriesModelDisplayView> getModels() {
        return models;
    }

    public String getSimpleProductPositioning() {
        return simpleProductPositioning;
    }

    public String getTitle() {
        return title;
    }

}
