/*
 * Represents a catalogue of insurance headlines that can nest sub-catalogues of its own type,
 * forming a tree. It is Serializable, so its nested catalogues and InsuranceHeadlineView entries
 * must be serializable as well.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceCatalogueHeadlineView implements Serializable {

    private String catalogueIcon;
    private Integer catalogueId;
    private String catalogueName;
    private List<InsuranceCatalogueHeadlineView> catalogues;
    /**
     * Read from the data as is and not derived from the headlines list, so the count and the list
     * size may differ.
     */
    private long headlineCount;
    private List<InsuranceHeadlineView> headlines;

    public String getCatalogueIcon() {
        return catalogueIcon;
    }

    public Integer getCatalogueId() {
        return catalogueId;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    /**
     * A null list becomes a new empty list, so leaf catalogues can be walked without null checks.
     * Anything added to that empty list is not kept.
     */
    public List<InsuranceCatalogueHeadlineView> getCatalogues() {
        return catalogues == null ? new ArrayList<>() : catalogues;
    }

    public long getHeadlineCount() {
        return headlineCount;
    }

    public List<InsuranceHeadlineView> getHeadlines() {
        return headlines == null ? new ArrayList<>() : headlines;
    }

}
