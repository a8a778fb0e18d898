/*
 * Read-only holder for a series with its positioning texts and two model lists, exposed through
 * getters only. With no setters in the class, a new instance reports null for every reference
 * field and 0 for id.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class AIGlobalSeriesDisplayView {

    private String title;
    private int id;
    /**
     * Boxed, so getGlobalId can return null where getId cannot.
     */
    private Integer globalId;
    private String detailedProductPositioning;
    private String simpleProductPositioning;
    /**
     * Both lists hold AIGlobalSeriesModelDisplayView and their getters return the stored list
     * itself, so a caller's change to it alters this object.
     */
    private List<AIGlobalSeriesModelDisplayView> models;
    private List<AIGlobalSeriesModelDisplayView> otherModels;

    public String getDetailedProductPositioning() {
        return detailedProductPositioning;
    }

    public Integer getGlobalId() {
        return globalId;
    }

    public int getId() {
        return id;
    }

    public List<AIGlobalSeriesModelDisplayView> getModels() {
        return models;
    }

    public List<AIGlobalSeriesModelDisplayView> getOtherModels() {
        return otherModels;
    }

    public String getSimpleProductPositioning() {
        return simpleProductPositioning;
    }

    public String getTitle() {
        return title;
    }

}
